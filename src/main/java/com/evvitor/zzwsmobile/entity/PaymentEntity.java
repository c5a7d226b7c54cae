/*
 * A serializable unpaid bill row. The server fields start as empty strings rather than null, so a
 * missing value reads as "" and can be shown or compared without a null check.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 欠费账单（userBillInfo），total 为客户端计算的欠费加违约金，check 为是否勾选缴费
 */
public class PaymentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userNo = "";
	private String mon = "";
	private String oweMoney = "";
	private String calPunish = "";
	private String startDate = "";
	/**
	 * Unlike the fields above it starts null, until the client computes and sets it.
	 */
	private String total;
	/**
	 * False by default, so a new bill starts unticked.
	 */
	private boolean check;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getMon() {
		return mon;
	}

	public void setMon(String mon) {
		this.mon = mon;
	}

	public String getOweMoney() {
		return oweMoney;
	}

	public void setOweMoney(String oweMoney) {
		this.oweMoney = oweMoney;
	}

	public String getCalPunish() {
		return calPunish;
	}

	public void setCalPunish(String calPunish) {
		this.calPunish = calPunish;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
