package com.ellavel.portal.paci.dto;

import java.io.Serializable;

/**
 * What logging in to the civil-ID service takes: its user, password and the addresses of its login
 * and validation services.
 * Serializable so it can cross the remote session calls.
 */
public class PaciLoginInitialDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;
	private String loginWADL;
	private String validationWADL;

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

	public void setLoginWADL(String loginWADL) {
		this.loginWADL = loginWADL;
	}

	public String getLoginWADL() {
		return loginWADL;
	}

	public void setValidationWADL(String validationWADL) {
		this.validationWADL = validationWADL;
	}

	public String getValidationWADL() {
		return validationWADL;
	}
}
