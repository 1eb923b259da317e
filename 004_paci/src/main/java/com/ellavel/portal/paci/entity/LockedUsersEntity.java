/*
 * Maps one row of LOCKED_USERS: a lock on a civil id for one channel that holds until lockedUntil.
 * LockedUsersServiceBean.add writes these rows and checkLockedUser counts them.
 */
package com.ellavel.portal.paci.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A user locked on a channel until LOCKED_UNTIL.
 */
@Entity
@Table(name = "LOCKED_USERS")
public class LockedUsersEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled in by the database on insert, so it stays null until the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    /**
     * Copied from the attempt type of the failure that caused the lock. Lock checks ignore it.
     */
    @Column(name = "LOCK_TYPE")
    private Long lockType;

    @Column(name = "CHANNEL_ID")
    private Long channelId;

    @Column(name = "CIVIL_ID")
    private Long civilID;

    @Column(name = "USER_CODE")
    private String userCode;

    @Column(name = "CLIENT_IP_ADDRESS")
    private String clientIpAddress;

    /**
     * Set to now plus the lock hours when the lock is stored. A lock is in force only while this
     * time is still after the present moment, so an expired row needs no delete to stop counting.
     */
    @Column(name = "LOCKED_UNTIL")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lockedUntil;

    public LockedUsersEntity() {}

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setLockType(Long lockType) {
        this.lockType = lockType;
    }

    public Long getLockType() {
        return lockType;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setCivilID(Long civilID) {
        this.civilID = civilID;
    }

    public Long getCivilID() {
        return civilID;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setClientIpAddress(String clientIpAddress) {
        this.clientIpAddress = clientIpAddress;
    }

    public String getClientIpAddress() {
        return clientIpAddress;
    }

    public void setLockedUntil(Date lockedUntil) {
        this.lockedUntil = lockedUntil;
    }

    public Date getLockedUntil() {
        return lockedUntil;
    }
}
