/*
 * Maps one row of USER_ATTEMPTS, one failed attempt by a civil id on a channel. The attempt
 * service writes a row for each failure. It counts the rows inside a time window to decide on
 * locks, and deletes them all when attempts are cleared.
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
 * One attempt of a user on a channel, made at ATTEMPT_TIME.
 */
@Entity
@Table(name = "USER_ATTEMPTS")
public class UserAttemptsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated by the database on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    /**
     * Stored, but neither the window count nor the delete filters on it, so attempts of every type
     * are counted together.
     */
    @Column(name = "ATTEMPT_TYPE")
    private Long attemptType;

    @Column(name = "CHANNEL_ID")
    private Long channelId;

    @Column(name = "CIVIL_ID")
    private Long civilID;

    @Column(name = "USER_CODE")
    private String userCode;

    /**
     * Stamped with the server clock when UserAttemptsServiceBean.add persists the row. Any value
     * the caller sends is overwritten. The window query compares it with now minus the configured
     * hours.
     */
    @Column(name = "ATTEMPT_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date attemptTime;

    public UserAttemptsEntity() {}

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setAttemptType(Long attemptType) {
        this.attemptType = attemptType;
    }

    public Long getAttemptType() {
        return attemptType;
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

    public void setAttemptTime(Date attemptTime) {
        this.attemptTime = attemptTime;
    }

    public Date getAttemptTime() {
        return attemptTime;
    }
}
