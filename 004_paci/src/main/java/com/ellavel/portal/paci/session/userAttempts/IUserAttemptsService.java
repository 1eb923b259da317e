/*
 * Remote EJB contract, also published as a SOAP web service, for a user's attempts: adding,
 * listing within an hours window, counting and clearing them. It also records a failure with the
 * client IP address and produces an OTP number as an int.
 */
package com.ellavel.portal.paci.session.userAttempts;

import com.ellavel.portal.paci.dto.UserAttemptsDTO;
import com.ellavel.portal.paci.dto.ValidateUserAttemptsDTO;

import java.util.List;

import javax.ejb.Remote;
import javax.jws.WebService;

@Remote
@WebService
public interface IUserAttemptsService {

    public boolean add(UserAttemptsDTO userAttemptsDTO);

    public List<UserAttemptsDTO> getUserAttemptsLastDay(UserAttemptsDTO userAttemptsDTO, Long hours);

    public boolean clearUserAttempts(UserAttemptsDTO userAttemptsDTO);

    public Long getCountUserAttempts(UserAttemptsDTO userAttemptsDTO);

    public ValidateUserAttemptsDTO addNewFailureAttempt(UserAttemptsDTO userAttemptsDTO, String clientIPAddress);

    public int generateOTPNumber();

}
