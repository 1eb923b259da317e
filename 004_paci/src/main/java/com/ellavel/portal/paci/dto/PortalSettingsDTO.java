/*
 * Carries one channel's limits on login attempts, lock length and one-time password resends
 * between the settings service and its callers. Each limit is a Long, so null means the channel
 * has no value for it; the attempt service then falls back to the constants in
 * IntegrationConstants.
 */
package com.ellavel.portal.paci.dto;

import java.io.Serializable;

/**
 * A channel's settings for attempts, locks and one-time password resends. Serializable so it can
 * cross the remote session calls.
 */
public class PortalSettingsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifies the channel the limits belong to; it matches the id of the settings row.
	 */
	private Long channelId;
	private Long lockTimeHours;
	private Long numberOfAttempts;
	private Long numberOfOTPResend;
	/**
	 * Length of the window, in hours, over which failed attempts are counted against
	 * numberOfAttempts.
	 */
	private Long hoursForAttempts;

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
