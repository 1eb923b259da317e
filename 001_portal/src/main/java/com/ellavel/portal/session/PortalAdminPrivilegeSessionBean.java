/*
 * A stateless remote EJB that implements the session interface by passing each call unchanged to
 * one DAO and returning its result. It adds no checks or mapping of its own, so all behaviour,
 * including what the booleans mean, comes from the DAO.
 */
package com.ellavel.portal.session;

import com.ellavel.portal.dao.PortalAdminPrivilegeDAO;
import com.ellavel.portal.dto.PortalAdminPrivilegeDTO;

import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;

@Stateless(name = "PortalAdminPrivilegeSession", mappedName = "PortalAdminPrivilegeSession")
@Remote(PortalAdminPrivilegeSession.class)

public class PortalAdminPrivilegeSessionBean implements PortalAdminPrivilegeSession {
    /**
     * Each bean instance builds its own DAO with new rather than by injection. Pooled stateless
     * instances serve many callers, so this DAO must keep no per-caller state.
     */
    PortalAdminPrivilegeDAO portalAdminPrivilegeDAO = new PortalAdminPrivilegeDAO();
    public PortalAdminPrivilegeSessionBean() {
    }

    @Override
    public  void  addAdminPrivilege(PortalAdminPrivilegeDTO portalAdminDTO)
    {
        portalAdminPrivilegeDAO.addAdminPrivilege(portalAdminDTO);
    }
    @Override
    public boolean deletePortalAdmin(PortalAdminPrivilegeDTO portalAdminDTO)
    {
        // The DAO's boolean is returned as is, with no retry or translation here.
        return  portalAdminPrivilegeDAO.deletePortalAdmin(portalAdminDTO);
    }

    @Override
    public boolean updatePortalAdminPrivilege(PortalAdminPrivilegeDTO request)
    {
        return   portalAdminPrivilegeDAO.updatePortalAdminPrivilege(request);
    }
    @Override
    public  List<PortalAdminPrivilegeDTO> searchPortalAdmins(PortalAdminPrivilegeDTO searchDTO)
    {
        return portalAdminPrivilegeDAO.searchPortalAdmins(searchDTO);
    }


}
