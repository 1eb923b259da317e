/*
 * Remote EJB contract for adding, deleting, updating and searching admin privilege records through
 * a DTO, where delete and update report their outcome as a boolean.
 */
package com.ellavel.portal.session;

import com.ellavel.portal.dto.PortalAdminPrivilegeDTO;

import java.util.List;

import javax.ejb.Remote;

@Remote
public interface PortalAdminPrivilegeSession {
    public void addAdminPrivilege(PortalAdminPrivilegeDTO portalAdminDTO);
    public boolean deletePortalAdmin(PortalAdminPrivilegeDTO portalAdminDTO);
    public boolean updatePortalAdminPrivilege(PortalAdminPrivilegeDTO request);
    public  List<PortalAdminPrivilegeDTO> searchPortalAdmins(PortalAdminPrivilegeDTO searchDTO);
}
