/*
 * Maps one row of PORTAL_SETTINGS, which holds the limits for one channel. Each column is
 * nullable. The attempt service uses a default for any null limit, and so does the resend lookup
 * for the resend count.
 */
package com.ellavel.portal.paci.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A channel's settings; the channel id is the id.
 */
@Entity
@Table(name = "PORTAL_SETTINGS")
public class PortalSettingsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Has no generated value, so merge either updates the channel's row or inserts a new one.
     */
    @Id
    @Column(name = "CHANNEL_ID")
    private Long channelId;

    @Column(name = "LOCK_TIME_HOURS")
    private Long lockTimeHours;

    /**
     * Number of failures within hoursForAttempts that triggers a lock. For example, with 3, the
     * third failure in the window locks the user.
     */
    @Column(name = "NUMBER_OF_ATTEMPTS")
    private Long numberOfAttempts;

    @Column(name = "NUMBER_OF_OTP_RESEND")
    private Long numberOfOTPResend;

    /**
     * Width of the counting window in hours; a value of 24 counts failures since the same time
     * yesterday.
     */
    @Column(name = "HOURS_FOR_ATTEMPTS")
    private Long hoursForAttempts;

    public PortalSettingsEntity() {}

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setLockTimeHours(Long lockTimeHours) {
        this.lockTimeHours = lockTimeHours;
    }

    public Long getLockTimeHours() {
        return lockTimeHours;
    }

    public void setNumberOfAttempts(Long numberOfAttempts) {
        this.numberOfAttempts = numberOfAttempts;
    }

    public Long getNumberOfAttempts() {
        return numberOfAttempts;
    }

    public void setNumberOfOTPResend(Long numberOfOTPResend) {
        this.numberOfOTPResend = numberOfOTPResend;
    }

    public Long getNumberOfOTPResend() {
        return numberOfOTPResend;
    }

    public void setHoursForAttempts(Long hoursForAttempts) {
        this.hoursForAttempts = hoursForAttempts;
    }

    public Long getHoursForAttempts() {
        return hoursForAttempts;
    }
}
