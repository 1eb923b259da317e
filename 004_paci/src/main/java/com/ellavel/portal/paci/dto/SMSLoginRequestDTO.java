package com.ellavel.portal.paci.dto;

import java.io.Serializable;

/**
 * What sending through the SMS gateway takes: its address, user, password and sender.
 * Serializable so it can cross the remote session calls.
 */
public class SMSLoginRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String smsWSDL;
	private String userName;
	private String password;
	private String sender;

	public void setSmsWSDL(String smsWSDL) {
		this.smsWSDL = smsWSDL;
	}

	public String getSmsWSDL() {
		return smsWSDL;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSender() {
		return sender;
	}
}
