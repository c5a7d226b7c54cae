/*
 * A serializable holder for one account number bound to the phone, with a selection flag used in
 * edit mode.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 手机号绑定的用户户号（returnBindUserList 的 bindUserInfo）；select 为 false 时表示在编辑状态下被选中解绑
 */
public class AccountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userNo;
	private String userName;
	/**
	 * Starts true, so a new entry counts as not marked for unbinding until setSelect(false) is
	 * called.
	 */
	private boolean select = true;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
