package com.ellavel.portal.paci.dto;

import java.io.Serializable;

/**
 * Whether the SMS gateway took a message, and what it answered.
 * Serializable so it can cross the remote session calls.
 */
public class SMSReturnDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
