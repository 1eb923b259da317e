/*
 * Remote EJB contract, also published as a SOAP web service, for adding locked users with a lock
 * level and checking them.
 */
package com.ellavel.portal.paci.session.lockedUsers;

import com.ellavel.portal.paci.dto.LockedUsersDTO;

import javax.ejb.Remote;
import javax.jws.WebService;

@Remote
@WebService
public interface ILockedUsersService {

    public boolean add(LockedUsersDTO lockedUsersDTO, Long lockLevel);

    public boolean checkLockedUser(LockedUsersDTO lockedUsersDTO);
}
