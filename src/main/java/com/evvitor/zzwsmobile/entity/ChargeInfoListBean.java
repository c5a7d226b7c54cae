/*
 * A serializable record of one payment made in the app. Every field, the amount included, is kept
 * as the server's text, so nothing is parsed here.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * APP 缴费记录（chargeInfoList），status 为 "00" 成功、"01" 处理中
 */
public class ChargeInfoListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String opDate;
	private String orderNo;
	private String address;
	/**
	 * Kept as text, so status codes are compared with equals, not as numbers.
	 */
	private String status;
	private String userName;
	/**
	 * Text, not a number; callers must parse it before doing any arithmetic.
	 */
	private String money;

	public String getOpDate() {
		return opDate;
	}

	public void setOpDate(String opDate) {
		this.opDate = opDate;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
