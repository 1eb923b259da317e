package com.ellavel.portal.paci.dto;

import java.io.Serializable;

/**
 * An integration setting: its key and its plain value. Serializable so it can cross the remote
 * session calls.
 */
public class PortalIntegrationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String integrationKey;
	private String integrationValue;

	public void setIntegrationKey(String integrationKey) {
		this.integrationKey = integrationKey;
	}

	public String getIntegrationKey() {
		return integrationKey;
	}

	public void setIntegrationValue(String integrationValue) {
		this.integrationValue = integrationValue;
	}

	public String getIntegrationValue() {
		return integrationValue;
	}
}
