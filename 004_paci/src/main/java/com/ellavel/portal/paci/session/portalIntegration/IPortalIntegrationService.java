/*
 * Remote EJB contract, also published as a SOAP web service, for stored integration key/value
 * pairs, PACI login and token data, SMS sending, civil ID checks and a materialized view WSDL
 * value.
 */
package com.ellavel.portal.paci.session.portalIntegration;

import com.ellavel.portal.paci.dto.PACIValidateCivilReturnDTO;
import com.ellavel.portal.paci.dto.PaciDataDTO;
import com.ellavel.portal.paci.dto.PaciLoginInitialDTO;
import com.ellavel.portal.paci.dto.PortalIntegrationDTO;
import com.ellavel.portal.paci.dto.SMSLoginRequestDTO;
import com.ellavel.portal.paci.dto.SMSReturnDTO;

import java.util.List;

import javax.ejb.Remote;
import javax.jws.WebParam;
import javax.jws.WebService;

@Remote
@WebService
public interface IPortalIntegrationService {

    public boolean add(@WebParam(name = "PortalIntegrationDTO") PortalIntegrationDTO portalIntegrationDTO);

    public PortalIntegrationDTO getByKey(@WebParam(name = "keyToSearch") String keyToSearch);

    public List<PortalIntegrationDTO> getByManyKeys(@WebParam(name = "ListOfKeys") List<String> listOfKeys);

    public PaciLoginInitialDTO loadPACILoginAuthorization();

    public SMSLoginRequestDTO loadSMSAuthorization();

    public SMSReturnDTO sendSMS(String mobileNumber, String message);

    public PACIValidateCivilReturnDTO validateCivilAndSerial(Long civilId, Long serial);

    public List<PaciDataDTO> getValidToken();

    public boolean addNewToken(PaciDataDTO paciDataDTO);

    public boolean addOrUpdateMaterializedView(String value);

    public String getMaterializedViewWSDL();

}
