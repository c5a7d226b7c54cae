/*
 * A serializable pair of an account's name and code, both text and null until set.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 登录返回的绑定用户（bindUserInfo）：户名和户号
 */
public class UserInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	/**
	 * The account number, named userCode here while other classes call it userNo.
	 */
	private String userCode;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

}
