/*
 * Carries the same three text values as OrderInfoEntity, a total amount, an order number and a
 * reply code, set through the three-argument constructor or individually through setters.
 */
package com.evvitor.zzwsmobile.entity;

public class UnlockInfoEntity {

	private String totalMoney;
	private String orderNo;
	private String replyCode;
	public UnlockInfoEntity(String totalMoney,String orderNo,String replyCode){
		this.totalMoney=totalMoney;
		this.orderNo=orderNo;
		this.replyCode=replyCode;
	}
	public UnlockInfoEntity(){
		
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getReplyCode() {
		return replyCode;
	}
	public void setReplyCode(String replyCode) {
		this.replyCode = replyCode;
	}
	/**
	 * The printed text begins with OrderInfoEntity rather than this class's name, so a log line
	 * alone does not show which of the two types produced it.
	 */
	@Override
	public String toString() {
		return "OrderInfoEntity [totalMoney=" + totalMoney + ", orderNo="
				+ orderNo + ", replyCode=" + replyCode + "]";
	}
	
}
