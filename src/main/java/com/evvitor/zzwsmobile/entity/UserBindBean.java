/*
 * A serializable wrapper whose one info field holds the account's name and address. info is null
 * until set, so check it before reading either value.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 户号查询结果（queryUserInfo/getKhUserFiles）
 */
public class UserBindBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private InfoBean info;

	public InfoBean getInfo() {
		return info;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	/**
	 * 户名和地址
	 */
	public static class InfoBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String userName;
		private String address;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}

}
