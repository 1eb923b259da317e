/*
 * Records failed attempts per civil id and channel and decides when they lead to a lock.
 * addNewFailureAttempt stores the attempt first. It then reads the channel's limits from the
 * settings service, counts the attempts inside the configured window, and asks the lock service to
 * store a lock once the limit is reached. The remaining methods count, list or delete a user's
 * attempts using the same civil id and channel filter.
 */
package com.ellavel.portal.paci.session.userAttempts;

import com.ellavel.portal.paci.dto.LockedUsersDTO;
import com.ellavel.portal.paci.dto.PortalSettingsDTO;
import com.ellavel.portal.paci.dto.UserAttemptsDTO;
import com.ellavel.portal.paci.dto.ValidateUserAttemptsDTO;
import com.ellavel.portal.paci.dto.converter.PortalIntegrationConverter;
import com.ellavel.portal.paci.entity.UserAttemptsEntity;
import com.ellavel.portal.paci.session.lockedUsers.ILockedUsersService;
import com.ellavel.portal.paci.session.settings.IPortalSettingsService;
import com.ellavel.portal.paci.shared.IntegrationConstants;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * A user's attempts are those of its civil id on its channel.
 */
@Stateless(name = "PortalIntegration-UserAttemptsService", mappedName = "PortalIntegration-UserAttemptsService")
@Remote(IUserAttemptsService.class)
@Local(IUserAttemptsServiceLocal.class)
public class UserAttemptsServiceBean implements IUserAttemptsService, IUserAttemptsServiceLocal {

    /**
     * Shared WHERE clause; every query that appends it must bind both civilID and channelId.
     */
    private static final String USER = " WHERE u.civilID = :civilID AND u.channelId = :channelId";

    @PersistenceContext(unitName = "PortalIntegration")
    EntityManager em;

    @EJB
    IPortalSettingsService portalSettingsService;

    @EJB
    ILockedUsersService lockedUsersService;

    /**
     * Kept per bean instance and reused for every one-time password.
     */
    private final SecureRandom random = new SecureRandom();

    public UserAttemptsServiceBean() {
    }

    @Override
    public boolean add(UserAttemptsDTO userAttemptsDTO)
    {
        try {
            UserAttemptsEntity entity = PortalIntegrationConverter.getUserAttemptsEntity(userAttemptsDTO);
            // The server clock sets the time, so the window query measures every attempt against
            // the same clock.
            entity.setAttemptTime(new Date());
            em.persist(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<UserAttemptsDTO> getUserAttemptsLastDay(UserAttemptsDTO userAttemptsDTO, Long hours)
    {
        List<UserAttemptsDTO> attempts = new ArrayList<>();
        // hours sets the window rather than a fixed day: 24 gives now minus 86,400,000 ms. The
        // bound is inclusive, and a null hours throws on unboxing.
        List<UserAttemptsEntity> entities = em.createQuery("SELECT u FROM UserAttemptsEntity u" + USER + " AND u.attemptTime >= :since", UserAttemptsEntity.class)
            .setParameter("civilID", userAttemptsDTO.getCivilID()).setParameter("channelId", userAttemptsDTO.getChannelId())
            .setParameter("since", new Date(System.currentTimeMillis() - hours * 3600000L)).getResultList();
        for (UserAttemptsEntity entity : entities) {
            attempts.add(PortalIntegrationConverter.getUserAttemptsDTO(entity));
        }
        return attempts;
    }

    @Override
    public boolean clearUserAttempts(UserAttemptsDTO userAttemptsDTO)
    {
        // Deletes all of the user's attempts on the channel, whatever their type or age. Locks
        // already stored stay in place.
        em.createQuery("DELETE FROM UserAttemptsEntity u" + USER)
            .setParameter("civilID", userAttemptsDTO.getCivilID()).setParameter("channelId", userAttemptsDTO.getChannelId())
            .executeUpdate();
        // Returns true even when no rows were deleted. A failing delete throws instead of
        // returning false.
        return true;
    }

    @Override
    public Long getCountUserAttempts(UserAttemptsDTO userAttemptsDTO)
    {
        // Counts every stored attempt for the user on the channel, with no time window.
        return em.createQuery("SELECT COUNT(u) FROM UserAttemptsEntity u" + USER, Long.class)
            .setParameter("civilID", userAttemptsDTO.getCivilID()).setParameter("channelId", userAttemptsDTO.getChannelId())
            .getSingleResult();
    }

    /**
     * Records the failed attempt. When the attempts within the channel's hoursForAttempts reach its
     * numberOfAttempts, the user is locked for lockTimeHours; a channel with no settings takes the
     * defaults.
     */
    @Override
    public ValidateUserAttemptsDTO addNewFailureAttempt(UserAttemptsDTO userAttemptsDTO, String clientIPAddress)
    {
        // Stored before counting so that this failure is included. If the insert fails, add
        // returns false, which is ignored here, and the count is one lower.
        add(userAttemptsDTO);
        List<PortalSettingsDTO> settings = portalSettingsService.getEnvironmentSettings(userAttemptsDTO.getChannelId());
        // An empty settings object makes every limit null, which sends each one to its default
        // below.
        PortalSettingsDTO channel = settings.isEmpty() ? new PortalSettingsDTO() : settings.get(0);
        Long numberOfAttempts = channel.getNumberOfAttempts() != null ? channel.getNumberOfAttempts() : IntegrationConstants.DEFAULT_NUMBER_OF_ATTEMPTS;
        Long hoursForAttempts = channel.getHoursForAttempts() != null ? channel.getHoursForAttempts() : IntegrationConstants.DEFAULT_NUMBER_OF_HOURS_FOR_ATTEMPTS;
        Long lockTimeHours = channel.getLockTimeHours() != null ? channel.getLockTimeHours() : IntegrationConstants.DEFAULT_LOCK_TIME_HOURS;

        // Counts attempts of every type inside the window.
        long count = getUserAttemptsLastDay(userAttemptsDTO, hoursForAttempts).size();
        ValidateUserAttemptsDTO result = new ValidateUserAttemptsDTO();
        // Clamped at zero. With a limit of 3, one earlier failure plus this one gives a count of 2
        // and leaves 1 remaining.
        result.setRemainingAttempts(Math.max(0L, numberOfAttempts - count));
        // Greater-or-equal also covers counts above the limit, so each further failure while still
        // over the limit stores another lock row.
        if (count >= numberOfAttempts) {
            LockedUsersDTO lockedUser = new LockedUsersDTO();
            lockedUser.setLockType(userAttemptsDTO.getAttemptType());
            lockedUser.setChannelId(userAttemptsDTO.getChannelId());
            lockedUser.setCivilID(userAttemptsDTO.getCivilID());
            lockedUser.setUserCode(userAttemptsDTO.getUserCode());
            lockedUser.setClientIpAddress(clientIPAddress);
            System.out.println("addNewFailureAttempt locks " + userAttemptsDTO.getCivilID() + " for " + lockTimeHours + " hours");
            // locked reflects whether the lock row was stored, not just that the limit was
            // reached.
            result.setLocked(lockedUsersService.add(lockedUser, lockTimeHours));
        }
        return result;
    }

    @Override
    public int generateOTPNumber()
    {
        // nextInt(9000) returns 0 to 8999, so the result always falls between 1000 and 9999 and
        // always has four digits.
        return 1000 + random.nextInt(9000);
    }
}
