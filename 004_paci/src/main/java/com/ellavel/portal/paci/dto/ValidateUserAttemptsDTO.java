package com.ellavel.portal.paci.dto;

import java.io.Serializable;

/**
 * What a failed attempt led to: whether the user is now locked, and how many attempts remain.
 * Serializable so it can cross the remote session calls.
 */
public class ValidateUserAttemptsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean locked;
	private Long remainingAttempts;

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setRemainingAttempts(Long remainingAttempts) {
		this.remainingAttempts = remainingAttempts;
	}

	public Long getRemainingAttempts() {
		return remainingAttempts;
	}
}
