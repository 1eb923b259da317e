package examples;

import com.ellavel.portal.client.PortalAdminPrivilegeClient;
import com.ellavel.portal.dto.PortalAdminPrivilegeDTO;

import java.util.Date;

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
        print("granted, search", admins.searchPortalAdmins(grant));

        PortalAdminPrivilegeDTO update = new PortalAdminPrivilegeDTO();
        update.setRealCivilId(grant.getRealCivilId());
        update.setActiveFlag(0L);
        System.out.println("updated: " + admins.updatePortalAdminPrivilege(update));
        print("after update, search", admins.searchPortalAdmins(grant));
        System.out.println("revoked: " + admins.deletePortalAdmin(grant));
        print("after revoke, search", admins.searchPortalAdmins(grant));
        System.exit(0);
    }

    private static void print(String what, java.util.List<PortalAdminPrivilegeDTO> rows) {
        System.out.println(what + ": " + rows.size() + " row(s)");
        for (PortalAdminPrivilegeDTO row : rows) {
            System.out.println("  id " + row.getId() + ", civil id " + row.getRealCivilId() + ", min code " + row.getMinCode()
                + ", active " + row.getActiveFlag() + ", from " + row.getFromDate() + ", until " + row.getUntilDate());
        }
    }
}
