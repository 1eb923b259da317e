/*
 * Converts between persistence entities and transfer DTOs for portal integration settings, PACI
 * tokens, portal settings, user attempts and locked users, as five pairs of static methods, one
 * for each direction. Only the integration pair does more than copy fields. It encrypts the value
 * on the way to the entity and decrypts it on the way back, picking a different EncryptUtil call
 * when the key contains WSDL or WADL. The integration pair returns an empty object for null input,
 * while every other method returns null. No state is held, so the methods can be called in any
 * order.
 */
package com.ellavel.portal.paci.dto.converter;

import com.ellavel.base.encryption.EncryptUtil;
import com.ellavel.portal.paci.dto.LockedUsersDTO;
import com.ellavel.portal.paci.dto.PaciDataDTO;
import com.ellavel.portal.paci.dto.PortalIntegrationDTO;
import com.ellavel.portal.paci.dto.PortalSettingsDTO;
import com.ellavel.portal.paci.dto.UserAttemptsDTO;
import com.ellavel.portal.paci.entity.LockedUsersEntity;
import com.ellavel.portal.paci.entity.PaciDataEntity;
import com.ellavel.portal.paci.entity.PortalIntegrationEntity;
import com.ellavel.portal.paci.entity.PortalSettingsEntity;
import com.ellavel.portal.paci.entity.UserAttemptsEntity;

public class PortalIntegrationConverter {

    /**
     * Returns a new entity, never null. A null DTO gives an empty entity.
     */
    public static PortalIntegrationEntity getIntegrationEntity(PortalIntegrationDTO portalIntegrationDTO) {

	PortalIntegrationEntity portalIntegrationEntity = new PortalIntegrationEntity();
	if (portalIntegrationDTO != null) {
	    String keyEncrypted = "";
	    String valueEncrypted = "";
	    try {
		// The key picks the encryption. A key that contains the exact, case-sensitive text WSDL or
		// WADL, such as SERVICE_WSDL_URL, sends its value through encodeURLAndEncrypt. Any other
		// key, including a null one, gets plain encrypt. getIntegrationDTO must apply the same
		// test, or stored values will not come back through the matching inverse call.
		if (portalIntegrationDTO.getIntegrationKey() != null && (portalIntegrationDTO.getIntegrationKey().contains("WSDL") || portalIntegrationDTO.getIntegrationKey().contains("WADL"))) {
		    System.out.println("ENCODE ...");
		    valueEncrypted = EncryptUtil.encodeURLAndEncrypt(portalIntegrationDTO.getIntegrationValue());
		} else {
		    valueEncrypted = EncryptUtil.encrypt(portalIntegrationDTO.getIntegrationValue());
		}
		// Both fields are set only after encryption succeeds. If encryption throws, the failure is
		// thrown on and no entity is returned.
		portalIntegrationEntity.setIntegrationKey(portalIntegrationDTO.getIntegrationKey());
		portalIntegrationEntity.setIntegrationValue(valueEncrypted);
	    } catch (Exception ex) {
		ex.printStackTrace();
		// Checked exceptions from EncryptUtil are wrapped in an unchecked RuntimeException after
		// the stack trace is printed. Callers need not declare them but still see the failure.
		throw new RuntimeException(ex);
	    }
	    System.out.println(keyEncrypted);
	    System.out.println(valueEncrypted);
	}

	return portalIntegrationEntity;
    }

    /**
     * Returns a new DTO, never null. A null entity gives an empty DTO.
     */
    public static PortalIntegrationDTO getIntegrationDTO(PortalIntegrationEntity portalIntegrationEntity) {

	PortalIntegrationDTO portalIntegrationDTO = new PortalIntegrationDTO();
	if (portalIntegrationEntity != null) {
	    String keyDecrypted = "";
	    String valueDecrypted = "";
	    try {
		// Mirrors the test in getIntegrationEntity, so a value written through encodeURLAndEncrypt
		// is read back through decryptAndDecodeURL. A value stored under SERVICE_WSDL_URL takes
		// this branch, while a null key falls to plain decrypt.
		if (portalIntegrationEntity.getIntegrationKey() != null && (portalIntegrationEntity.getIntegrationKey().contains("WSDL") || portalIntegrationEntity.getIntegrationKey().contains("WADL"))) {
		    System.out.println("DECODE ...");
		    System.out.println(portalIntegrationEntity.getIntegrationValue());
		    valueDecrypted = EncryptUtil.decryptAndDecodeURL(portalIntegrationEntity.getIntegrationValue());
		} else {
		    valueDecrypted = EncryptUtil.decrypt(portalIntegrationEntity.getIntegrationValue());
		}
		// Set only after decryption succeeds. On an exception the failure is thrown on and no DTO
		// comes back.
		portalIntegrationDTO.setIntegrationKey(portalIntegrationEntity.getIntegrationKey());
		portalIntegrationDTO.setIntegrationValue(valueDecrypted);
	    } catch (Exception ex) {
		ex.printStackTrace();
		// Same wrapping as in getIntegrationEntity: the trace is printed, then the cause is thrown
		// inside a RuntimeException.
		throw new RuntimeException(ex);
	    }
	    System.out.println(keyDecrypted);
	}

	return portalIntegrationDTO;
    }

    /**
     * Copies fields one by one into a new DTO. A null entity gives null here, not an empty object
     * as in the integration pair. A field added to either class must be copied here and in
     * getPaciDataEntity, or it is silently dropped.
     */
    public static PaciDataDTO getPaciDataDTO(PaciDataEntity paciDataEntity) {

	PaciDataDTO paciDataDTO = null;
	if (paciDataEntity != null) {
	    paciDataDTO = new PaciDataDTO();
	    paciDataDTO.setDataID(paciDataEntity.getDataID());
	    paciDataDTO.setToken(paciDataEntity.getToken());
	    paciDataDTO.setValidUntil(paciDataEntity.getValidUntil());
	    paciDataDTO.setValidationId(paciDataEntity.getValidationId());
	}
	return paciDataDTO;
    }

    /**
     * Inverse of getPaciDataDTO over the same four fields; null in gives null out.
     */
    public static PaciDataEntity getPaciDataEntity(PaciDataDTO paciDataDTO) {

	PaciDataEntity paciDataEntity = null;
	if (paciDataDTO != null) {
	    paciDataEntity = new PaciDataEntity();
	    paciDataEntity.setDataID(paciDataDTO.getDataID());
	    paciDataEntity.setToken(paciDataDTO.getToken());
	    paciDataEntity.setValidUntil(paciDataDTO.getValidUntil());
	    paciDataEntity.setValidationId(paciDataDTO.getValidationId());
	}
	return paciDataEntity;
    }

    /**
     * Copies the channel id and the four limit fields (lock time, attempts, OTP resends, attempt
     * window hours); null gives null. getPortalSettingsEntity must keep the same field list.
     */
    public static PortalSettingsDTO getPortalSettingsDTO(PortalSettingsEntity portalSettingsEntity) {

	PortalSettingsDTO portalSettingsDTO = null;
	if (portalSettingsEntity != null) {
	    portalSettingsDTO = new PortalSettingsDTO();
	    portalSettingsDTO.setChannelId(portalSettingsEntity.getChannelId());
	    portalSettingsDTO.setLockTimeHours(portalSettingsEntity.getLockTimeHours());
	    portalSettingsDTO.setNumberOfAttempts(portalSettingsEntity.getNumberOfAttempts());
	    portalSettingsDTO.setNumberOfOTPResend(portalSettingsEntity.getNumberOfOTPResend());
	    portalSettingsDTO.setHoursForAttempts(portalSettingsEntity.getHoursForAttempts());
	}
	return portalSettingsDTO;
    }

    /**
     * Inverse of getPortalSettingsDTO over the same five fields; null stays null.
     */
    public static PortalSettingsEntity getPortalSettingsEntity(PortalSettingsDTO portalSettingsDTO) {

	PortalSettingsEntity portalSettingsEntity = null;
	if (portalSettingsDTO != null) {
	    portalSettingsEntity = new PortalSettingsEntity();
	    portalSettingsEntity.setChannelId(portalSettingsDTO.getChannelId());
	    portalSettingsEntity.setLockTimeHours(portalSettingsDTO.getLockTimeHours());
	    portalSettingsEntity.setNumberOfAttempts(portalSettingsDTO.getNumberOfAttempts());
	    portalSettingsEntity.setNumberOfOTPResend(portalSettingsDTO.getNumberOfOTPResend());
	    portalSettingsEntity.setHoursForAttempts(portalSettingsDTO.getHoursForAttempts());
	}
	return portalSettingsEntity;
    }

    /**
     * Copies attempt type, channel, civil ID and user code; null gives null.
     */
    public static UserAttemptsDTO getUserAttemptsDTO(UserAttemptsEntity userAttemptsEntity) {

	UserAttemptsDTO userAttemptsDTO = null;
	if (userAttemptsEntity != null) {
	    userAttemptsDTO = new UserAttemptsDTO();
	    userAttemptsDTO.setAttemptType(userAttemptsEntity.getAttemptType());
	    userAttemptsDTO.setChannelId(userAttemptsEntity.getChannelId());
	    userAttemptsDTO.setCivilID(userAttemptsEntity.getCivilID());
	    userAttemptsDTO.setUserCode(userAttemptsEntity.getUserCode());
	}
	return userAttemptsDTO;
    }

    /**
     * Inverse of getUserAttemptsDTO; null stays null.
     */
    public static UserAttemptsEntity getUserAttemptsEntity(UserAttemptsDTO userAttemptsDTO) {

	UserAttemptsEntity userAttemptsEntity = null;
	if (userAttemptsDTO != null) {
	    userAttemptsEntity = new UserAttemptsEntity();
	    userAttemptsEntity.setAttemptType(userAttemptsDTO.getAttemptType());
	    userAttemptsEntity.setChannelId(userAttemptsDTO.getChannelId());
	    userAttemptsEntity.setCivilID(userAttemptsDTO.getCivilID());
	    userAttemptsEntity.setUserCode(userAttemptsDTO.getUserCode());
	}
	return userAttemptsEntity;
    }

    /**
     * Same pattern as the user attempts pair plus the client IP address, five fields in all; null
     * gives null.
     */
    public static LockedUsersDTO getLockedUsersDTO(LockedUsersEntity lockedUsersEntity) {

	LockedUsersDTO lockedUsersDTO = null;
	if (lockedUsersEntity != null) {
	    lockedUsersDTO = new LockedUsersDTO();
	    lockedUsersDTO.setLockType(lockedUsersEntity.getLockType());
	    lockedUsersDTO.setChannelId(lockedUsersEntity.getChannelId());
	    lockedUsersDTO.setCivilID(lockedUsersEntity.getCivilID());
	    lockedUsersDTO.setUserCode(lockedUsersEntity.getUserCode());
	    lockedUsersDTO.setClientIpAddress(lockedUsersEntity.getClientIpAddress());
	}
	return lockedUsersDTO;
    }

    /**
     * Inverse of getLockedUsersDTO over the same five fields.
     */
    public static LockedUsersEntity getLockedUsersEntity(LockedUsersDTO lockedUsersDTO) {

	LockedUsersEntity lockedUsersEntity = null;
	if (lockedUsersDTO != null) {
	    lockedUsersEntity = new LockedUsersEntity();
	    lockedUsersEntity.setLockType(lockedUsersDTO.getLockType());
	    lockedUsersEntity.setChannelId(lockedUsersDTO.getChannelId());
	    lockedUsersEntity.setCivilID(lockedUsersDTO.getCivilID());
	    lockedUsersEntity.setUserCode(lockedUsersDTO.getUserCode());
	    lockedUsersEntity.setClientIpAddress(lockedUsersDTO.getClientIpAddress());
	}
	return lockedUsersEntity;
    }
}
