/*
 * Holds keyed integration settings and uses them to talk to two outside services. add, getByKey
 * and getByManyKeys read and write the settings table. The load methods gather the credentials and
 * addresses for the SMS gateway and for the civil-ID service into DTOs. sendSMS and
 * validateCivilAndSerial send those values through post. Validation first reuses the newest
 * unexpired stored token and logs in for a new one only when there is none. It stores that new
 * token with its expiry, so later calls can skip the login.
 */
package com.ellavel.portal.paci.session.portalIntegration;

import com.ellavel.portal.paci.dto.PACIValidateCivilReturnDTO;
import com.ellavel.portal.paci.dto.PaciDataDTO;
import com.ellavel.portal.paci.dto.PaciLoginInitialDTO;
import com.ellavel.portal.paci.dto.PortalIntegrationDTO;
import com.ellavel.portal.paci.dto.SMSLoginRequestDTO;
import com.ellavel.portal.paci.dto.SMSReturnDTO;
import com.ellavel.portal.paci.dto.converter.PortalIntegrationConverter;
import com.ellavel.portal.paci.entity.PaciDataEntity;
import com.ellavel.portal.paci.entity.PortalIntegrationEntity;
import com.ellavel.portal.paci.shared.IntegrationConstants;

import java.io.StringReader;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Integration settings are stored through PortalIntegrationConverter, so their values are
 * encrypted. The SMS gateway and the civil-ID service are reached at the addresses stored under
 * SMS_WSDL, PACI_LOGIN_WADL and PACI_VALIDATION_WADL, by form posts answered in properties text.
 */
@Stateless(name = "PortalIntegration-PortalIntegrationService", mappedName = "PortalIntegration-PortalIntegrationService")
@Remote(IPortalIntegrationService.class)
@Local(IPortalIntegrationServiceLocal.class)
public class PortalIntegrationServiceBean implements IPortalIntegrationService, IPortalIntegrationServiceLocal {

    @PersistenceContext(unitName = "PortalIntegration")
    EntityManager em;

    public PortalIntegrationServiceBean() {
    }

    /**
     * The key is the entity's id, so adding a key again replaces its value.
     */
    @Override
    public boolean add(PortalIntegrationDTO portalIntegrationDTO)
    {
        try {
            // merge rather than persist, so an existing key is overwritten instead of failing as a
            // duplicate.
            em.merge(PortalIntegrationConverter.getIntegrationEntity(portalIntegrationDTO));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public PortalIntegrationDTO getByKey(String keyToSearch)
    {
        // em.find returns null when the key has no row, and that null goes straight to the
        // converter.
        return PortalIntegrationConverter.getIntegrationDTO(em.find(PortalIntegrationEntity.class, keyToSearch));
    }

    @Override
    public List<PortalIntegrationDTO> getByManyKeys(List<String> listOfKeys)
    {
        List<PortalIntegrationDTO> values = new ArrayList<>();
        // Keys with no row are simply absent from the result, and the query sets no order, so
        // callers must match results by key rather than by position.
        List<PortalIntegrationEntity> entities = em.createQuery("SELECT i FROM PortalIntegrationEntity i WHERE i.integrationKey IN :keys", PortalIntegrationEntity.class)
            .setParameter("keys", listOfKeys).getResultList();
        for (PortalIntegrationEntity entity : entities) {
            values.add(PortalIntegrationConverter.getIntegrationDTO(entity));
        }
        return values;
    }

    /**
     * Builds a key-to-value map in a single query. A setting that is not stored has no entry, so
     * get on the map yields null.
     */
    private Map<String, String> getValues(String... keys)
    {
        Map<String, String> values = new HashMap<>();
        for (PortalIntegrationDTO dto : getByManyKeys(Arrays.asList(keys))) {
            values.put(dto.getIntegrationKey(), dto.getIntegrationValue());
        }
        return values;
    }

    @Override
    public PaciLoginInitialDTO loadPACILoginAuthorization()
    {
        // The four civil-ID settings come from one query; any missing setting leaves its DTO field
        // null.
        Map<String, String> values = getValues(IntegrationConstants.PACI_USER_NAME, IntegrationConstants.PACI_PASSWORD,
            IntegrationConstants.PACI_LOGIN_WADL, IntegrationConstants.PACI_VALIDATION_WADL);
        PaciLoginInitialDTO login = new PaciLoginInitialDTO();
        login.setUserName(values.get(IntegrationConstants.PACI_USER_NAME));
        login.setPassword(values.get(IntegrationConstants.PACI_PASSWORD));
        login.setLoginWADL(values.get(IntegrationConstants.PACI_LOGIN_WADL));
        login.setValidationWADL(values.get(IntegrationConstants.PACI_VALIDATION_WADL));
        return login;
    }

    @Override
    public SMSLoginRequestDTO loadSMSAuthorization()
    {
        Map<String, String> values = getValues(IntegrationConstants.SMS_WSDL, IntegrationConstants.SMS_USER_NAME,
            IntegrationConstants.SMS_PASSWORD, IntegrationConstants.SMS_SENDER);
        SMSLoginRequestDTO sms = new SMSLoginRequestDTO();
        sms.setSmsWSDL(values.get(IntegrationConstants.SMS_WSDL));
        sms.setUserName(values.get(IntegrationConstants.SMS_USER_NAME));
        sms.setPassword(values.get(IntegrationConstants.SMS_PASSWORD));
        sms.setSender(values.get(IntegrationConstants.SMS_SENDER));
        return sms;
    }

    @Override
    public SMSReturnDTO sendSMS(String mobileNumber, String message)
    {
        SMSReturnDTO result = new SMSReturnDTO();
        try {
            SMSLoginRequestDTO sms = loadSMSAuthorization();
            // Arguments come in name, value pairs; the gateway receives the form fields user,
            // password, sender, mobile and message.
            Properties answer = post(sms.getSmsWSDL(), "user", sms.getUserName(), "password", sms.getPassword(),
                "sender", sms.getSender(), "mobile", mobileNumber, "message", message);
            System.out.println("sendSMS answer >>> " + answer);
            // Only an exact status of SENT counts as success. Any other status, or none, leaves
            // success false.
            result.setSuccess("SENT".equals(answer.getProperty("status")));
            // Uses the gateway's message when it has one, otherwise its messageId. If it has
            // neither, the message stays null.
            result.setMessage(answer.getProperty("message", answer.getProperty("messageId")));
        } catch (Exception e) {
            // On any failure, success keeps its default of false and the message carries the
            // exception text.
            e.printStackTrace();
            result.setMessage(e.toString());
        }
        return result;
    }

    /**
     * Uses a valid stored token, or logs in with the stored user and password and stores the new
     * token, then asks the validation service.
     */
    @Override
    public PACIValidateCivilReturnDTO validateCivilAndSerial(Long civilId, Long serial)
    {
        PACIValidateCivilReturnDTO result = new PACIValidateCivilReturnDTO();
        try {
            PaciLoginInitialDTO login = loadPACILoginAuthorization();
            // Results are sorted by latest expiry first, so index 0 below is the token that stays
            // valid longest.
            List<PaciDataDTO> tokens = getValidToken();
            String token;
            if (tokens.isEmpty()) {
                Properties answer = post(login.getLoginWADL(), "userName", login.getUserName(), "password", login.getPassword());
                token = answer.getProperty("token");
                // A login answer without a token ends the call early: valid is never set and the
                // message is the one the login service returned.
                if (token == null) {
                    result.setMessage(answer.getProperty("message"));
                    return result;
                }
                PaciDataDTO paciData = new PaciDataDTO();
                paciData.setToken(token);
                // validSeconds=3600 gives an expiry of now + 3,600,000 ms. A missing validSeconds
                // makes parseLong throw, and the catch below reports it as the result's message.
                paciData.setValidUntil(new Date(System.currentTimeMillis() + Long.parseLong(answer.getProperty("validSeconds")) * 1000));
                // Whether storing succeeds or not, the token is used for this call. A failed store
                // only means the next call logs in again.
                addNewToken(paciData);
            } else {
                token = tokens.get(0).getToken();
            }
            // The civil id and serial are sent as decimal text. A null Long becomes the text null
            // through String.valueOf.
            Properties answer = post(login.getValidationWADL(), "token", token, "civilId", String.valueOf(civilId), "serial", String.valueOf(serial));
            // Only the exact text true marks the civil id as valid.
            result.setValid("true".equals(answer.getProperty("valid")));
            result.setMessage(answer.getProperty("message"));
        } catch (Exception e) {
            e.printStackTrace();
            result.setMessage(e.toString());
        }
        return result;
    }

    @Override
    public List<PaciDataDTO> getValidToken()
    {
        List<PaciDataDTO> tokens = new ArrayList<>();
        // Expired tokens are filtered out rather than deleted, so every stored row stays in the
        // table.
        List<PaciDataEntity> entities = em.createQuery("SELECT p FROM PaciDataEntity p WHERE p.validUntil > :now ORDER BY p.validUntil DESC", PaciDataEntity.class)
            .setParameter("now", new Date()).getResultList();
        for (PaciDataEntity entity : entities) {
            tokens.add(PortalIntegrationConverter.getPaciDataDTO(entity));
        }
        return tokens;
    }

    @Override
    public boolean addNewToken(PaciDataDTO paciDataDTO)
    {
        try {
            // persist always inserts a new row with a generated id, even when the same token has
            // been stored before.
            em.persist(PortalIntegrationConverter.getPaciDataEntity(paciDataDTO));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean addOrUpdateMaterializedView(String value)
    {
        PortalIntegrationDTO mv = new PortalIntegrationDTO();
        mv.setIntegrationKey(IntegrationConstants.MV_WSDL);
        mv.setIntegrationValue(value);
        // Goes through add, so it writes whether or not the key already exists, replacing any
        // earlier value.
        return add(mv);
    }

    @Override
    public String getMaterializedViewWSDL()
    {
        // Dereferences the looked-up setting directly, so it needs a stored MV_WSDL value.
        return getByKey(IntegrationConstants.MV_WSDL).getIntegrationValue();
    }

    /**
     * Posts the form of name and value pairs to the address and reads the answer's properties.
     */
    private static Properties post(String address, String... form) throws Exception
    {
        StringBuilder body = new StringBuilder();
        // form must have an even length; an odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < form.length; i += 2) {
            // Only the values are URL-encoded, not the names. For example, pairs a/1 and b/"x y"
            // give the body a=1&b=x+y.
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8"));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(address)).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        // A new client is built for every call and the send blocks until the whole body has
        // arrived.
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        Properties answer = new Properties();
        // Parses the body as properties text, one name=value per line, which is how callers read
        // status, token or valid.
        answer.load(new StringReader(response.body()));
        return answer;
    }
}
