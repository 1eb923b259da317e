package com.ellavel.portal.paci.dto;

import java.io.Serializable;

/**
 * A user locked for a channel; the lock hours travel beside it, in LockedUsersService.add.
 * Serializable so it can cross the remote session calls.
 */
public class LockedUsersDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long lockType;
	private Long channelId;
	private Long civilID;
	private String userCode;
	private String clientIpAddress;

	public void setLockType(Long lockType) {
		this.lockType = lockType;
	}

	public Long getLockType() {
		return lockType;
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

	public void setClientIpAddress(String clientIpAddress) {
		this.clientIpAddress = clientIpAddress;
	}

	public String getClientIpAddress() {
		return clientIpAddress;
	}
}
