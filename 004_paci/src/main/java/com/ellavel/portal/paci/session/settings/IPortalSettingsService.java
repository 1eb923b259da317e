/*
 * Remote EJB and SOAP contract for channel portal settings: storing a record, listing a channel's
 * settings, and reading its OTP resend count.
 */
package com.ellavel.portal.paci.session.settings;

import com.ellavel.portal.paci.dto.PortalSettingsDTO;

import java.util.List;

import javax.ejb.Remote;
import javax.jws.WebService;

@Remote
@WebService
public interface IPortalSettingsService {

    public boolean add(PortalSettingsDTO portalSettingsDTO);

    public List<PortalSettingsDTO> getEnvironmentSettings(Long envChannelId);

    public Long getNumberOfResendOTP(Long envChannelId);

}
