/*
 * Tests the portal integration client. It covers key/value settings stored encrypted in
 * PORTAL_INTEGRATION, the materialized view address, SMS and PACI credentials loaded from those
 * settings, SMS sending, and civil-ID-with-serial validation through a cached login token. Before
 * all tests, local SMS gateway and civil-ID services start on free ports, and their addresses and
 * credentials are stored as settings for the client to read. Both services are stopped after all
 * tests. One static client is shared by every test, and a test that changes a setting restores it
 * afterwards.
 */
package com.ellavel.portal.paci.client;

import static org.junit.jupiter.api.Assertions.*;

import com.ellavel.portal.paci.dto.PACIValidateCivilReturnDTO;
import com.ellavel.portal.paci.dto.PaciDataDTO;
import com.ellavel.portal.paci.dto.PaciLoginInitialDTO;
import com.ellavel.portal.paci.dto.PortalIntegrationDTO;
import com.ellavel.portal.paci.dto.SMSLoginRequestDTO;
import com.ellavel.portal.paci.dto.SMSReturnDTO;
import com.ellavel.portal.paci.session.portalIntegration.IPortalIntegrationService;
import com.ellavel.portal.paci.shared.IntegrationConstants;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.CivilIdService;
import stubs.SmsGateway;

class PortalIntegrationClientTest {

    /**
     * Shared by the setup and the tests; getSESSION gives the service used for direct reads.
     */
    private static final PortalIntegrationClient client = new PortalIntegrationClient();
    private static SmsGateway sms;
    private static CivilIdService paci;

    /**
     * Each add asserts success, so a failed write stops the setup or test right there.
     */
    private static void add(String key, String value) {
        PortalIntegrationDTO dto = new PortalIntegrationDTO();
        dto.setIntegrationKey(key);
        dto.setIntegrationValue(value);
        assertTrue(client.add(dto));
    }

    @BeforeAll
    static void startReplacements() throws Exception {
        sms = new SmsGateway("smsuser", "smspass");
        // Port 0 lets the system pick a free port. start returns the full address, which is stored
        // as the SMS WSDL.
        add(IntegrationConstants.SMS_WSDL, sms.start(0, "/sms"));
        add(IntegrationConstants.SMS_USER_NAME, "smsuser");
        add(IntegrationConstants.SMS_PASSWORD, "smspass");
        add(IntegrationConstants.SMS_SENDER, "Portal");
        paci = new CivilIdService("paciuser", "pacipass");
        add(IntegrationConstants.PACI_LOGIN_WADL, paci.start(0, "/login"));
        // The validation path is served by the server already started for login, so only its
        // address is read.
        add(IntegrationConstants.PACI_VALIDATION_WADL, paci.address("/validate"));
        add(IntegrationConstants.PACI_USER_NAME, "paciuser");
        add(IntegrationConstants.PACI_PASSWORD, "pacipass");
    }

    @AfterAll
    static void stopReplacements() {
        sms.stop();
        paci.stop();
    }

    @Test
    void settingsAreStoredEncryptedReplacedAndReadBackPlain() throws Exception {
        add("GREETING", "hello");
        // A second add for the same key replaces the value, so GREETING reads back as "welcome".
        add("GREETING", "welcome");
        add("FOOTER", "bye");
        IPortalIntegrationService session = client.getSESSION();
        assertEquals("welcome", session.getByKey("GREETING").getIntegrationValue());
        List<PortalIntegrationDTO> many = session.getByManyKeys(Arrays.asList("GREETING", "FOOTER"));
        assertEquals(2, many.size());
        assertTrue(many.stream().anyMatch(d -> "FOOTER".equals(d.getIntegrationKey()) && "bye".equals(d.getIntegrationValue())));
        // The raw column must differ from "bye", which shows the value is stored encrypted while
        // the session reads it back plain.
        try (Connection conn = ((DataSource) new InitialContext().lookup("jdbc/ESRVDS")).getConnection();
             ResultSet rs = conn.createStatement().executeQuery("SELECT INTEGRATION_VALUE FROM PORTAL_INTEGRATION WHERE INTEGRATION_KEY = 'FOOTER'")) {
            assertTrue(rs.next());
            assertNotEquals("bye", rs.getString(1));
        }
    }

    @Test
    void aStoredValueThatDoesNotDecryptIsAnErrorNotAnEmptySetting() throws Exception {
        try (Connection conn = ((DataSource) new InitialContext().lookup("jdbc/ESRVDS")).getConnection()) {
            // A row written directly in plain text can't be decrypted, and reading it must throw
            // rather than return an empty setting.
            conn.createStatement().executeUpdate("INSERT INTO PORTAL_INTEGRATION (INTEGRATION_KEY, INTEGRATION_VALUE) VALUES ('PLAIN', 'not encrypted')");
        }
        assertThrows(RuntimeException.class, () -> client.getSESSION().getByKey("PLAIN"));
    }

    @Test
    void materializedViewAddressIsAddedOrReplacedExactly() {
        // The first call adds the row and the second replaces it. The address, with query
        // separators, a space, a plus and a percent escape, must come back unchanged.
        assertTrue(client.addOrUpdateMaterializedView("http://127.0.0.1:1/mv?wsdl"));
        String address = "http://127.0.0.1:2/mv?a=1&b=x y+%20z";
        assertTrue(client.addOrUpdateMaterializedView(address));
        assertEquals(address, client.getMaterializedViewWSDL());
    }

    @Test
    void authorizationsComeFromTheSettings() {
        SMSLoginRequestDTO smsLogin = client.getSESSION().loadSMSAuthorization();
        // Every field must match what startReplacements stored.
        assertEquals(sms.address("/sms"), smsLogin.getSmsWSDL());
        assertEquals("smsuser", smsLogin.getUserName());
        assertEquals("smspass", smsLogin.getPassword());
        assertEquals("Portal", smsLogin.getSender());
        PaciLoginInitialDTO paciLogin = client.getSESSION().loadPACILoginAuthorization();
        assertEquals("paciuser", paciLogin.getUserName());
        assertEquals("pacipass", paciLogin.getPassword());
        assertEquals(paci.address("/login"), paciLogin.getLoginWADL());
        assertEquals(paci.address("/validate"), paciLogin.getValidationWADL());
    }

    @Test
    void smsGoesThroughTheGatewayAndAWrongPasswordFails() {
        SMSReturnDTO sent = client.sendSMS("96550001111", "Your code is 1234");
        assertTrue(sent.isSuccess());
        // The gateway records each message as "sender -> number: text".
        assertTrue(sms.sent().contains("Portal -> 96550001111: Your code is 1234"));
        // With a wrong password the gateway refuses and its list stays at the one earlier message.
        // The finally block restores the password so later sends still work.
        add(IntegrationConstants.SMS_PASSWORD, "wrong");
        try {
            SMSReturnDTO refused = client.sendSMS("96550001111", "again");
            assertFalse(refused.isSuccess());
            assertEquals(1, sms.sent().size());
        } finally {
            add(IntegrationConstants.SMS_PASSWORD, "smspass");
        }
    }

    @Test
    void validationLogsInOnceWithinTheTokensValidity() {
        PaciDataDTO runOut = new PaciDataDTO();
        runOut.setToken("run-out");
        // validUntil is one second in the past, so the token is stored but getValidToken must
        // leave it out.
        runOut.setValidUntil(new Date(System.currentTimeMillis() - 1000));
        assertTrue(client.getSESSION().addNewToken(runOut));
        assertTrue(client.getSESSION().getValidToken().stream().noneMatch(t -> "run-out".equals(t.getToken())));

        // Logins are counted before and after: the first validation must log in once and leave
        // exactly one valid token.
        int logins = paci.logins();
        PACIValidateCivilReturnDTO valid = client.validateCivilAndSerial(285010112345L, 100200300L);
        assertTrue(valid.isValid(), valid.getMessage());
        assertEquals(logins + 1, paci.logins());
        assertEquals(1, client.getSESSION().getValidToken().size());

        // A wrong serial is rejected, and the login count stays the same, so the cached token is
        // reused.
        assertFalse(client.validateCivilAndSerial(285010112345L, 100200301L).isValid());
        assertEquals(logins + 1, paci.logins());
    }
}
