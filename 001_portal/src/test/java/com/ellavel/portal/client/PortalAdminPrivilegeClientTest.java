/*
 * Tests the privilege client against its database: grants are added with addAdminPrivilege, then
 * read back with searchPortalAdmins, changed with updatePortalAdminPrivilege or removed with
 * deletePortalAdmin. A last test covers DBConnector's connections across threads. Each test works
 * on its own civil id (100, 200, up to 600). Rows of one test therefore never show up in another
 * test's search, and row counts stay exact.
 */
package com.ellavel.portal.client;

import static org.junit.jupiter.api.Assertions.*;

import com.ellavel.portal.dto.PortalAdminPrivilegeDTO;
import com.ellavel.portal.shared.DBConnector;

import java.sql.Connection;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class PortalAdminPrivilegeClientTest {

    private final PortalAdminPrivilegeClient client = new PortalAdminPrivilegeClient();

    /**
     * Midnight of the given day in the JVM's default zone. The tests compare only the date part by
     * toString, so day(2026, 3, 5) is expected back as "2026-03-05".
     */
    private static Date day(int y, int m, int d) {
        return Date.from(LocalDate.of(y, m, d).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Fills only the five fields the tests vary. A null leaves a field unset; the tests below show
     * search treating that as no filter and update treating it as no change.
     */
    private static PortalAdminPrivilegeDTO dto(long civilId, Long minCode, Long active, Date from, Date until) {
        PortalAdminPrivilegeDTO dto = new PortalAdminPrivilegeDTO();
        dto.setRealCivilId(civilId);
        dto.setMinCode(minCode);
        dto.setActiveFlag(active);
        dto.setFromDate(from);
        dto.setUntilDate(until);
        return dto;
    }

    @Test
    void grantStoresTheRowWithItsDatesUnderTheNextId() {
        client.addAdminPrivilege(dto(100L, 1L, 1L, day(2026, 3, 5), day(2026, 12, 31)));
        client.addAdminPrivilege(dto(100L, 2L, 1L, day(2026, 3, 5), day(2026, 12, 31)));
        // A search with only the civil id set returns every row of that id, whatever its min code.
        List<PortalAdminPrivilegeDTO> rows = client.searchPortalAdmins(dto(100L, null, null, null, null));
        assertEquals(2, rows.size());
        // The order of the results is not asserted, so the two rows are told apart by min code.
        PortalAdminPrivilegeDTO first = rows.get(0).getMinCode() == 1L ? rows.get(0) : rows.get(1);
        PortalAdminPrivilegeDTO second = rows.get(0) == first ? rows.get(1) : rows.get(0);
        // The second grant gets the id one above the first, so ids are handed out consecutively.
        assertEquals(first.getId() + 1, second.getId());
        assertEquals(LocalDate.of(2026, 3, 5).toString(), first.getFromDate().toString());
        assertEquals(LocalDate.of(2026, 12, 31).toString(), first.getUntilDate().toString());
        assertEquals(1L, first.getActiveFlag());
    }

    @Test
    void grantWithoutFromDateTakesTodayAndNoUntilDate() {
        // A null from-date is stored as today. The until-date given here is not kept: it comes
        // back null.
        client.addAdminPrivilege(dto(200L, 1L, 1L, null, day(2030, 1, 1)));
        PortalAdminPrivilegeDTO row = client.searchPortalAdmins(dto(200L, null, null, null, null)).get(0);
        assertEquals(LocalDate.now().toString(), row.getFromDate().toString());
        assertNull(row.getUntilDate());
    }

    @Test
    void searchFiltersByMinCodeAndNeedsACivilId() {
        client.addAdminPrivilege(dto(300L, 1L, 1L, day(2026, 1, 1), null));
        client.addAdminPrivilege(dto(300L, 2L, 1L, day(2026, 1, 1), null));
        List<PortalAdminPrivilegeDTO> rows = client.searchPortalAdmins(dto(300L, 2L, null, null, null));
        assertEquals(1, rows.size());
        assertEquals(2L, rows.get(0).getMinCode());
        // A search DTO with no civil id yields an empty list, not every row.
        assertTrue(client.searchPortalAdmins(new PortalAdminPrivilegeDTO()).isEmpty());
    }

    @Test
    void updateSetsTheGivenFieldsOnEveryRowOfTheCivilId() {
        client.addAdminPrivilege(dto(400L, 1L, 1L, day(2026, 1, 1), null));
        client.addAdminPrivilege(dto(400L, 2L, 1L, day(2026, 1, 1), null));
        // With no min code, the update applies to both rows of civil id 400, setting the active
        // flag to 0 and the new dates.
        assertTrue(client.updatePortalAdminPrivilege(dto(400L, null, 0L, day(2026, 2, 1), day(2026, 6, 30))));
        for (PortalAdminPrivilegeDTO row : client.searchPortalAdmins(dto(400L, null, null, null, null))) {
            assertEquals(0L, row.getActiveFlag());
            assertEquals("2026-02-01", row.getFromDate().toString());
            assertEquals("2026-06-30", row.getUntilDate().toString());
        }
        // With nothing to set, the update reports false.
        assertFalse(client.updatePortalAdminPrivilege(dto(400L, null, null, null, null)));
    }

    @Test
    void updateWithAMinCodeChangesOnlyThatPrivilege() {
        client.addAdminPrivilege(dto(600L, 1L, 1L, day(2026, 1, 1), null));
        client.addAdminPrivilege(dto(600L, 2L, 1L, day(2026, 1, 1), null));
        // Min code 2 narrows the update to that one row, so the min code 1 row keeps active flag
        // 1.
        assertTrue(client.updatePortalAdminPrivilege(dto(600L, 2L, 0L, null, null)));
        assertEquals(1L, client.searchPortalAdmins(dto(600L, 1L, null, null, null)).get(0).getActiveFlag());
        assertEquals(0L, client.searchPortalAdmins(dto(600L, 2L, null, null, null)).get(0).getActiveFlag());
    }

    @Test
    void anotherThreadNeitherSharesNorClosesThisThreadsConnection() throws Exception {
        // DBConnector gives each thread its own connection. The other thread's cleanResources must
        // close only that thread's connection, never this one.
        Connection mine = DBConnector.getConnection();
        Connection[] theirs = new Connection[1];
        Thread other = new Thread(() -> {
            try {
                theirs[0] = DBConnector.getConnection();
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so the failure is wrapped.
                throw new RuntimeException(e);
            }
            DBConnector.cleanResources();
        });
        other.start();
        other.join();
        assertNotSame(mine, theirs[0]);
        assertFalse(mine.isClosed());
        // Releases this thread's connection at the end of the test.
        DBConnector.cleanResources();
    }

    @Test
    void revokeDeletesTheCivilIdsRowsOfThatMinCode() {
        client.addAdminPrivilege(dto(500L, 1L, 1L, day(2026, 1, 1), null));
        client.addAdminPrivilege(dto(500L, 2L, 1L, day(2026, 1, 1), null));
        // Only the rows matching both civil id 500 and min code 1 are deleted; the min code 2 row
        // remains.
        assertTrue(client.deletePortalAdmin(dto(500L, 1L, null, null, null)));
        List<PortalAdminPrivilegeDTO> rows = client.searchPortalAdmins(dto(500L, null, null, null, null));
        assertEquals(1, rows.size());
        assertEquals(2L, rows.get(0).getMinCode());
    }
}
