/*
 * A serializable row of the suspected-leak work order list: the order number and date, plus the
 * account's number, name and address. All are text and null until set.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 疑似漏水工单列表的一行
 */
public class LeakageListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String userName;
	/**
	 * Kept as the server's text; no date is parsed or checked here.
	 */
	private String orderDate;
	private String userNo;
	private String userAddr;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getUserAddr() {
		return userAddr;
	}

	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}

}
