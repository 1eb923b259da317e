/*
 * Records and checks time-limited locks of a civil id on a channel. add stores a row that expires
 * lockLevel hours from now, and checkLockedUser counts unexpired rows for the same civil id and
 * channel. Nothing here deletes a lock; an expired row simply no longer matches.
 */
package com.ellavel.portal.paci.session.lockedUsers;

import com.ellavel.portal.paci.dto.LockedUsersDTO;
import com.ellavel.portal.paci.dto.converter.PortalIntegrationConverter;
import com.ellavel.portal.paci.entity.LockedUsersEntity;

import java.util.Date;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless(name = "PortalIntegration-LockedUsersService", mappedName = "PortalIntegration-LockedUsersService")
@Remote(ILockedUsersService.class)
@Local(ILockedUsersServiceLocal.class)
public class LockedUsersServiceBean implements ILockedUsersService, ILockedUsersServiceLocal {

    @PersistenceContext(unitName = "PortalIntegration")
    EntityManager em;

    public LockedUsersServiceBean() {
    }

    /**
     * Locks the user on the DTO's channel for lockLevel hours from now.
     */
    @Override
    public boolean add(LockedUsersDTO lockedUsersDTO, Long lockLevel)
    {
        try {
            LockedUsersEntity entity = PortalIntegrationConverter.getLockedUsersEntity(lockedUsersDTO);
            // Turns hours into milliseconds: a lockLevel of 2 gives now + 7,200,000 ms. A null
            // lockLevel throws on unboxing, and the catch below then makes add return false.
            entity.setLockedUntil(new Date(System.currentTimeMillis() + lockLevel * 3600000L));
            em.persist(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True while a lock of the civil id on the channel is in force.
     */
    @Override
    public boolean checkLockedUser(LockedUsersDTO lockedUsersDTO)
    {
        // Lock type and user code play no part in the match, so any unexpired row for the civil id
        // on the channel counts. Because the test is strictly greater than now, a lock ends at the
        // exact instant of lockedUntil.
        Long locks = em.createQuery("SELECT COUNT(l) FROM LockedUsersEntity l WHERE l.civilID = :civilID AND l.channelId = :channelId AND l.lockedUntil > :now", Long.class)
            .setParameter("civilID", lockedUsersDTO.getCivilID()).setParameter("channelId", lockedUsersDTO.getChannelId())
            .setParameter("now", new Date()).getSingleResult();
        return locks > 0;
    }
}
