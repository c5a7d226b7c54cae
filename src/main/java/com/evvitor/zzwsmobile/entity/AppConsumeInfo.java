/*
 * Plain holder for the two strings tn and signature, set by the two-argument constructor or the
 * setters; the no-argument constructor leaves both null.
 */
package com.evvitor.zzwsmobile.entity;

/**
 * 支付交易解析
 */
public class  AppConsumeInfo{
	private String tn,signature;

	public AppConsumeInfo(String tn, String signature) {
		super();
		this.tn = tn;
		this.signature = signature;
	}
	public AppConsumeInfo() {
		super();
	}
	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
	
}
