/*
 * Calls the client libraries end to end and prints each result. It grants, updates, searches and
 * revokes a portal admin privilege, then stores portal settings and reads the OTP resend count per
 * channel. It records three failed attempts and checks the lock. Finally it starts local SMS
 * gateway and civil-ID services, stores their addresses and credentials as integration settings,
 * and sends an SMS and validates a civil ID and serial through them. Those settings are written
 * before sendSMS and validateCivilAndSerial, which read the addresses and credentials from them.
 */
package examples;

import com.ellavel.portal.client.PortalAdminPrivilegeClient;
import com.ellavel.portal.dto.PortalAdminPrivilegeDTO;

import com.ellavel.portal.paci.client.LockedUsersClient;
import com.ellavel.portal.paci.client.PortalIntegrationClient;
import com.ellavel.portal.paci.client.PortalSettingsClient;
import com.ellavel.portal.paci.client.UserAttemptsClient;
import com.ellavel.portal.paci.dto.LockedUsersDTO;
import com.ellavel.portal.paci.dto.PACIValidateCivilReturnDTO;
import com.ellavel.portal.paci.dto.PortalIntegrationDTO;
import com.ellavel.portal.paci.dto.PortalSettingsDTO;
import com.ellavel.portal.paci.dto.SMSReturnDTO;
import com.ellavel.portal.paci.dto.UserAttemptsDTO;
import com.ellavel.portal.paci.dto.ValidateUserAttemptsDTO;
import com.ellavel.portal.paci.shared.IntegrationConstants;

import java.util.Date;

import stubs.CivilIdService;
import stubs.SmsGateway;

/**
 * Calls the client library as a caller does, on the WebLogic stand-in, and prints what came back.
 */
public class ClientsExample {

    public static void main(String[] args) throws Exception {
        PortalAdminPrivilegeClient admins = new PortalAdminPrivilegeClient();
        PortalAdminPrivilegeDTO grant = new PortalAdminPrivilegeDTO();
        grant.setRealCivilId(285010112345L);
        grant.setMinCode(7L);
        grant.setActiveFlag(1L);
        grant.setFromDate(new Date());
        admins.addAdminPrivilege(grant);
        // The grant itself is the search criteria, so the same civil ID and min code are looked up
        // each time.
        print("granted, search", admins.searchPortalAdmins(grant));

        // The update sets only the civil ID and an active flag of 0; the search after it shows
        // which fields changed.
        PortalAdminPrivilegeDTO update = new PortalAdminPrivilegeDTO();
        update.setRealCivilId(grant.getRealCivilId());
        update.setActiveFlag(0L);
        System.out.println("updated: " + admins.updatePortalAdminPrivilege(update));
        print("after update, search", admins.searchPortalAdmins(grant));
        System.out.println("revoked: " + admins.deletePortalAdmin(grant));
        print("after revoke, search", admins.searchPortalAdmins(grant));

        PortalSettingsClient settings = new PortalSettingsClient();
        PortalSettingsDTO portal = new PortalSettingsDTO();
        portal.setChannelId(IntegrationConstants.CHANNEL_ID_PORTAL);
        portal.setNumberOfAttempts(3L);
        portal.setHoursForAttempts(24L);
        portal.setLockTimeHours(1L);
        portal.setNumberOfOTPResend(5L);
        System.out.println("settings added: " + settings.add(portal));
        // No settings are stored for the mobile channel here, so its count comes from the default.
        System.out.println("OTP resends, portal: " + settings.getNumberOfResendOTP(IntegrationConstants.CHANNEL_ID_PORTAL)
            + ", mobile (no settings): " + settings.getNumberOfResendOTP(IntegrationConstants.CHANNEL_ID_MOBILE));

        UserAttemptsClient attempts = new UserAttemptsClient();
        UserAttemptsDTO attempt = new UserAttemptsDTO();
        attempt.setCivilID(285010112345L);
        attempt.setChannelId(IntegrationConstants.CHANNEL_ID_PORTAL);
        attempt.setAttemptType(1L);
        // With 3 attempts allowed and no earlier attempts for this pair, the failures report 2 and
        // 1 remaining, then locked with 0.
        for (int i = 1; i <= 3; i++) {
            ValidateUserAttemptsDTO result = attempts.addNewFailureAttempt(attempt, "127.0.0.1");
            System.out.println("failed attempt " + i + ": locked " + result.isLocked() + ", remaining " + result.getRemainingAttempts());
        }
        System.out.println("attempts counted: " + attempts.getCountUserAttempts(attempt));
        LockedUsersDTO user = new LockedUsersDTO();
        user.setCivilID(attempt.getCivilID());
        user.setChannelId(attempt.getChannelId());
        // The lock time is 1 hour, so the check right after the third failure finds the user
        // locked.
        System.out.println("locked: " + new LockedUsersClient().checkLockedUser(user));
        // Clearing removes this pair's attempts; the OTP printed is a four-digit number.
        System.out.println("attempts cleared: " + attempts.clearUserAttempts(attempt) + ", OTP: " + attempts.generateOTPNumber());
        System.out.println("csc channel, OTP resends: " + new PortalSettingsClient("csc").getNumberOfResendOTP(IntegrationConstants.CHANNEL_ID_CSC));

        // The replacements of the SMS gateway and the civil-ID service start on free ports of this
        // machine, and their addresses and credentials are stored as integration settings.
        PortalIntegrationClient integration = new PortalIntegrationClient();
        // The credentials given here must match the username and password settings stored below,
        // or the calls are refused.
        SmsGateway gateway = new SmsGateway("smsuser", "smspass");
        CivilIdService paci = new CivilIdService("paciuser", "pacipass");
        // Port 0 picks a free port, and start returns the full address that is stored.
        setting(integration, IntegrationConstants.SMS_WSDL, gateway.start(0, "/sms"));
        setting(integration, IntegrationConstants.SMS_USER_NAME, "smsuser");
        setting(integration, IntegrationConstants.SMS_PASSWORD, "smspass");
        setting(integration, IntegrationConstants.SMS_SENDER, "Portal");
        setting(integration, IntegrationConstants.PACI_LOGIN_WADL, paci.start(0, "/login"));
        // Validation runs on the server already started for login, so only its address is read.
        setting(integration, IntegrationConstants.PACI_VALIDATION_WADL, paci.address("/validate"));
        setting(integration, IntegrationConstants.PACI_USER_NAME, "paciuser");
        setting(integration, IntegrationConstants.PACI_PASSWORD, "pacipass");
        integration.addOrUpdateMaterializedView("http://127.0.0.1:7001/mv?wsdl");
        System.out.println("materialized view: " + integration.getMaterializedViewWSDL());
        // The message text carries a freshly generated OTP.
        SMSReturnDTO sent = integration.sendSMS("96550001111", "Your code is " + attempts.generateOTPNumber());
        System.out.println("SMS sent: " + sent.isSuccess() + " (" + sent.getMessage() + "), gateway holds " + gateway.sent());
        PACIValidateCivilReturnDTO check = integration.validateCivilAndSerial(285010112345L, 100200300L);
        System.out.println("civil id and serial: valid " + check.isValid() + " (" + check.getMessage() + ")");
        check = integration.validateCivilAndSerial(285010112345L, 999L);
        // The wrong serial 999 must be rejected. The login count shows whether the second
        // validation reused the token from the first.
        System.out.println("civil id and wrong serial: valid " + check.isValid() + " (" + check.getMessage() + "), logins " + paci.logins());
        // Ends the JVM explicitly; the gateway and civil-ID services started above are not stopped
        // before it.
        System.exit(0);
    }

    /**
     * Stores one integration setting. The result of add is not checked.
     */
    private static void setting(PortalIntegrationClient integration, String key, String value) {
        PortalIntegrationDTO dto = new PortalIntegrationDTO();
        dto.setIntegrationKey(key);
        dto.setIntegrationValue(value);
        integration.add(dto);
    }

    /**
     * Prints the row count, then one line per privilege row with its fields.
     */
    private static void print(String what, java.util.List<PortalAdminPrivilegeDTO> rows) {
        System.out.println(what + ": " + rows.size() + " row(s)");
        for (PortalAdminPrivilegeDTO row : rows) {
            System.out.println("  id " + row.getId() + ", civil id " + row.getRealCivilId() + ", min code " + row.getMinCode()
                + ", active " + row.getActiveFlag() + ", from " + row.getFromDate() + ", until " + row.getUntilDate());
        }
    }
}
