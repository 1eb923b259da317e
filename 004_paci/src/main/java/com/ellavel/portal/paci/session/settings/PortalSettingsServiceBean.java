/*
 * Stores and reads each channel's attempt, lock and resend limits, with one settings row per
 * channel id. getNumberOfResendOTP is built on getEnvironmentSettings and falls back to a constant
 * when the channel has no row or no resend value. The attempt service calls getEnvironmentSettings
 * to read the lock limits.
 */
package com.ellavel.portal.paci.session.settings;

import com.ellavel.portal.paci.dto.PortalSettingsDTO;
import com.ellavel.portal.paci.dto.converter.PortalIntegrationConverter;
import com.ellavel.portal.paci.entity.PortalSettingsEntity;
import com.ellavel.portal.paci.shared.IntegrationConstants;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless(name = "PortalIntegration-PortalSettingsService", mappedName = "PortalIntegration-PortalSettingsService")
@Remote(IPortalSettingsService.class)
@Local(IPortalSettingsServiceLocal.class)
public class PortalSettingsServiceBean implements IPortalSettingsService, IPortalSettingsServiceLocal {

    @PersistenceContext(unitName = "PortalIntegration")
    EntityManager em;

    public PortalSettingsServiceBean() {
    }

    /**
     * The channel id is the entity's id, so adding a channel's settings again replaces them.
     */
    @Override
    public boolean add(PortalSettingsDTO portalSettingsDTO)
    {
        try {
            em.merge(PortalIntegrationConverter.getPortalSettingsEntity(portalSettingsDTO));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<PortalSettingsDTO> getEnvironmentSettings(Long envChannelId)
    {
        List<PortalSettingsDTO> settings = new ArrayList<>();
        // Because the channel id is the primary key, this list has at most one element. Callers
        // take index 0 after checking that it is not empty.
        List<PortalSettingsEntity> entities = em.createQuery("SELECT s FROM PortalSettingsEntity s WHERE s.channelId = :channelId", PortalSettingsEntity.class)
            .setParameter("channelId", envChannelId).getResultList();
        for (PortalSettingsEntity entity : entities) {
            settings.add(PortalIntegrationConverter.getPortalSettingsDTO(entity));
        }
        return settings;
    }

    @Override
    public Long getNumberOfResendOTP(Long envChannelId)
    {
        List<PortalSettingsDTO> settings = getEnvironmentSettings(envChannelId);
        // Both guards are needed: the channel may have no row, or a row whose resend column is
        // null.
        if (!settings.isEmpty() && settings.get(0).getNumberOfOTPResend() != null)
            return settings.get(0).getNumberOfOTPResend();
        // Used in both of those cases, so callers always get a value unless the constant itself is
        // null.
        return IntegrationConstants.DEFAULT_NUMBER_OF_RESEND;
    }
}
