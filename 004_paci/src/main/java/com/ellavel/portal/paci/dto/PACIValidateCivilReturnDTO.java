package com.ellavel.portal.paci.dto;

import java.io.Serializable;

/**
 * Whether the civil-ID service found the civil id and card serial to match, and what it answered.
 * Serializable so it can cross the remote session calls.
 */
public class PACIValidateCivilReturnDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean valid;
	private String message;

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
