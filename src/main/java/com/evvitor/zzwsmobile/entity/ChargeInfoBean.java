/*
 * Serializable record of one payment from a user's history, holding four strings that each default
 * to "", with a toString that prints all four.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 用户详细缴费历史记录页面的实体类
 */
public class ChargeInfoBean implements Serializable {
	/**
	 * Fixed serial version; changing it breaks reading of instances serialized before.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 电户号
	 */
	private String userNo = "";
	/**
	 * 缴费日期
	 */
	private String payDate = "";
	/**
	 * 收取方式
	 */
	private String chargeMode = "";
	/**
	 * 实收金额
	 */
	private String factTotal = "";

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getChargeMode() {
		return chargeMode;
	}

	public void setChargeMode(String chargeMode) {
		this.chargeMode = chargeMode;
	}

	public String getFactTotal() {
		return factTotal;
	}

	/**
	 * The amount is text, so an unset value reads as "" rather than 0.
	 */
	public void setFactTotal(String factTotal) {
		this.factTotal = factTotal;
	}

	@Override
	public String toString() {
		return "ChargeInfoBean [userNo=" + userNo + ", payDate=" + payDate
				+ ", chargeMode=" + chargeMode + ", factTotal=" + factTotal
				+ "]";
	}

}
