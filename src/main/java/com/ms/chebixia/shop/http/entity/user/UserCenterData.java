/*
 * Holds the summary numbers for the user's personal page: a status code, an unread-message flag, a
 * collection count and points. Fields are plain ints defaulting to 0, so a fresh object reads as
 * having no unread messages.
 */
package com.ms.chebixia.shop.http.entity.user;

public class UserCenterData {
	
	/** 有未读消息 */
	public static final int HAVE_UNREAD_MESSAGE = 1;
	
	/**
	 * toString prints this field under the label uploadDriverlicese rather than status.
	 */
	private int status;//uploadDriverlicese
	/* 1就是有消息 */
	private int isRead;
	private int userCollection;
	private int integral;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUserCollection() {
		return userCollection;
	}

	public void setUserCollection(int userCollection) {
		this.userCollection = userCollection;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	/**
	 * Compare with HAVE_UNREAD_MESSAGE; any other value, including the default 0, means no unread
	 * message.
	 */
	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	@Override
	public String toString() {
		return "UserCenterData [uploadDriverlicese=" + status + ", isRead=" + isRead + ", userCollection="
				+ userCollection + ", integral=" + integral + "]";
	}

}
