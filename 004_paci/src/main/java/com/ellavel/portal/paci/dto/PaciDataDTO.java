package com.ellavel.portal.paci.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A token of the civil-ID service and the end of its validity. Serializable so it can cross the
 * remote session calls.
 */
public class PaciDataDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long dataID;
	private String token;
	private Date validUntil;
	private String validationId;

	public void setDataID(Long dataID) {
		this.dataID = dataID;
	}

	public Long getDataID() {
		return dataID;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setValidUntil(Date validUntil) {
		this.validUntil = validUntil;
	}

	public Date getValidUntil() {
		return validUntil;
	}

	public void setValidationId(String validationId) {
		this.validationId = validationId;
	}

	public String getValidationId() {
		return validationId;
	}
}
