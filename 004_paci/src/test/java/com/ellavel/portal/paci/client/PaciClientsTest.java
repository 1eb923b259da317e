/*
 * Tests the portal-settings, user-attempts and locked-users clients against the jdbc/ESRVDS data
 * source. It covers per-channel settings with a default, attempts counted inside an hours window,
 * failures that lock a user once the allowed number is reached, and locks that end after their
 * hours. Tests that write rows each use their own civil ID and channel pair, so one test's rows
 * don't change another's counts. The failure test reads DEFAULT_NUMBER_OF_ATTEMPTS, so its
 * expected remaining counts follow that constant.
 */
package com.ellavel.portal.paci.client;

import static org.junit.jupiter.api.Assertions.*;

import com.ellavel.portal.paci.dto.LockedUsersDTO;
import com.ellavel.portal.paci.dto.PortalSettingsDTO;
import com.ellavel.portal.paci.dto.UserAttemptsDTO;
import com.ellavel.portal.paci.dto.ValidateUserAttemptsDTO;
import com.ellavel.portal.paci.shared.DBConnector;
import com.ellavel.portal.paci.shared.IntegrationConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

class PaciClientsTest {

    /**
     * The Long fields may be null; the channel-32 test passes null for the resend count.
     */
    private static PortalSettingsDTO settings(long channel, Long attempts, Long hours, Long lockHours, Long resend) {
        PortalSettingsDTO dto = new PortalSettingsDTO();
        dto.setChannelId(channel);
        dto.setNumberOfAttempts(attempts);
        dto.setHoursForAttempts(hours);
        dto.setLockTimeHours(lockHours);
        dto.setNumberOfOTPResend(resend);
        return dto;
    }

    /**
     * The attempt type is fixed at 1 and the user code is built from the civil ID, so 21 gives
     * "user21".
     */
    private static UserAttemptsDTO attempt(long civilId, long channel) {
        UserAttemptsDTO dto = new UserAttemptsDTO();
        dto.setCivilID(civilId);
        dto.setChannelId(channel);
        dto.setUserCode("user" + civilId);
        dto.setAttemptType(1L);
        return dto;
    }

    /**
     * A lock check is keyed only by civil ID and channel.
     */
    private static LockedUsersDTO user(long civilId, long channel) {
        LockedUsersDTO dto = new LockedUsersDTO();
        dto.setCivilID(civilId);
        dto.setChannelId(channel);
        return dto;
    }

    @Test
    void settingsAreStoredPerChannelAndDefaultWhenMissing() {
        PortalSettingsClient client = new PortalSettingsClient();
        assertTrue(client.add(settings(11L, 3L, 12L, 6L, 5L)));
        List<PortalSettingsDTO> stored = client.getEnvironmentSettings(11L);
        assertEquals(1, stored.size());
        assertEquals(3L, stored.get(0).getNumberOfAttempts());
        assertEquals(6L, stored.get(0).getLockTimeHours());
        // Channel 11 was stored with 5 resends, so 5 comes back. Channel 12 has no row, so the
        // client falls back to DEFAULT_NUMBER_OF_RESEND.
        assertEquals(5L, client.getNumberOfResendOTP(11L));
        assertEquals(IntegrationConstants.DEFAULT_NUMBER_OF_RESEND, client.getNumberOfResendOTP(12L));
    }

    @Test
    void attemptsAreRecordedCountedAndCleared() throws Exception {
        UserAttemptsClient client = new UserAttemptsClient();
        assertTrue(client.add(attempt(21L, 1L)));
        assertTrue(client.add(attempt(21L, 1L)));
        // A third attempt is inserted straight into the table with a time three hours back, which
        // add can't set. This lets the next two checks tell a 1-hour window from a 4-hour one.
        try (Connection conn = ((DataSource) new InitialContext().lookup("jdbc/ESRVDS")).getConnection()) {
            PreparedStatement old = conn.prepareStatement("INSERT INTO USER_ATTEMPTS (ATTEMPT_TYPE, CHANNEL_ID, CIVIL_ID, ATTEMPT_TIME) VALUES (1, 1, 21, ?)");
            old.setTimestamp(1, new Timestamp(System.currentTimeMillis() - 3 * 3600000L));
            old.executeUpdate();
        }
        // A 1-hour window counts only the two attempts just added (2). A 4-hour window also takes
        // in the 3-hour-old row (3).
        assertEquals(2, client.getUserAttemptsLastDay(attempt(21L, 1L), 1L).size());
        assertEquals(3, client.getUserAttemptsLastDay(attempt(21L, 1L), 4L).size());
        // The count includes the old row and is kept per channel: the same civil ID on channel 2
        // has none.
        assertEquals(3L, client.getCountUserAttempts(attempt(21L, 1L)));
        assertEquals(0L, client.getCountUserAttempts(attempt(21L, 2L)));
        // Clearing removes this pair's attempts, so the count drops back to 0.
        assertTrue(client.clearUserAttempts(attempt(21L, 1L)));
        assertEquals(0L, client.getCountUserAttempts(attempt(21L, 1L)));
    }

    @Test
    void failuresLockAtTheDefaultLastAllowedAttemptAndNotBefore() {
        UserAttemptsClient client = new UserAttemptsClient();
        // No settings are stored for channel 31 here, so the expected numbers follow the default.
        long allowed = IntegrationConstants.DEFAULT_NUMBER_OF_ATTEMPTS;
        // Failure i leaves allowed - i attempts. With a default of 3, failures 1 and 2 report 2
        // and 1 remaining, and neither locks.
        for (long i = 1; i < allowed; i++) {
            ValidateUserAttemptsDTO result = client.addNewFailureAttempt(attempt(31L, 31L), "127.0.0.1");
            assertFalse(result.isLocked());
            assertEquals(allowed - i, result.getRemainingAttempts());
        }
        assertFalse(new LockedUsersClient().checkLockedUser(user(31L, 31L)));
        // The failure that reaches the allowed number reports locked with 0 remaining, and the
        // lock it writes is then seen by checkLockedUser.
        ValidateUserAttemptsDTO last = client.addNewFailureAttempt(attempt(31L, 31L), "127.0.0.1");
        assertTrue(last.isLocked());
        assertEquals(0L, last.getRemainingAttempts());
        assertTrue(new LockedUsersClient().checkLockedUser(user(31L, 31L)));
    }

    @Test
    void failuresFollowTheChannelsSettings() {
        // Channel 32 allows 2 attempts and sets a lock time of 0 hours.
        new PortalSettingsClient().add(settings(32L, 2L, 1L, 0L, null));
        UserAttemptsClient client = new UserAttemptsClient();
        // The first of 2 allowed failures leaves 1.
        assertEquals(1L, client.addNewFailureAttempt(attempt(32L, 32L), "127.0.0.1").getRemainingAttempts());
        assertTrue(client.addNewFailureAttempt(attempt(32L, 32L), "127.0.0.1").isLocked());
        // a lock of zero hours has run out at once
        assertFalse(new LockedUsersClient().checkLockedUser(user(32L, 32L)));
    }

    @Test
    void aLockHoldsForItsHoursOnly() {
        LockedUsersClient client = new LockedUsersClient();
        assertFalse(client.checkLockedUser(user(41L, 1L)));
        // A 2-hour lock is seen on channel 1 only; the same civil ID on channel 2 is not locked.
        assertTrue(client.add(user(41L, 1L), 2L));
        assertTrue(client.checkLockedUser(user(41L, 1L)));
        assertFalse(client.checkLockedUser(user(41L, 2L)));
        // A 0-hour lock is stored but has already expired when it is checked.
        assertTrue(client.add(user(42L, 1L), 0L));
        assertFalse(client.checkLockedUser(user(42L, 1L)));
    }

    @Test
    void oneTimePasswordsHaveFourDigits() {
        UserAttemptsClient client = new UserAttemptsClient();
        for (int i = 0; i < 20; i++) {
            int otp = client.generateOTPNumber();
            // 20 samples must all fall in 1000..9999, which means exactly four digits.
            assertTrue(otp >= 1000 && otp <= 9999, "otp " + otp);
        }
    }

    @Test
    void aClientStartingOnAnotherThreadLeavesThisThreadsConnectionOpen() throws Exception {
        // The connection is taken on this thread. Building a client on another thread must leave
        // it open, and cleanEsrvResources then releases it.
        Connection mine = DBConnector.getEsrvConnection();
        Thread other = new Thread(() -> new LockedUsersClient());
        other.start();
        other.join();
        assertFalse(mine.isClosed());
        DBConnector.cleanEsrvResources();
    }

    @Test
    void theCscChannelReachesTheSameServices() {
        new PortalSettingsClient("csc").add(settings(IntegrationConstants.CHANNEL_ID_CSC, 4L, 24L, 24L, 3L));
        // " CSC " reads what "csc" stored, so the channel name is matched without regard to case
        // or surrounding spaces.
        assertEquals(3L, new PortalSettingsClient(" CSC ").getNumberOfResendOTP(IntegrationConstants.CHANNEL_ID_CSC));
        assertTrue(new UserAttemptsClient("csc").add(attempt(51L, 3L)));
        assertFalse(new LockedUsersClient("csc").checkLockedUser(user(51L, 3L)));
    }
}
