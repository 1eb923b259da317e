package com.ellavel.portal.paci.dto;

import java.io.Serializable;

/**
 * One attempt of a user on a channel. Serializable so it can cross the remote session calls.
 */
public class UserAttemptsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long attemptType;
	private Long channelId;
	private Long civilID;
	private String userCode;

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
}
