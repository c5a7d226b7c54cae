/*
 * Carries three text values, a total amount, an order number and a reply code, set either together
 * through the three-argument constructor or one at a time through setters.
 */
package com.evvitor.zzwsmobile.entity;

public class OrderInfoEntity  {

	private String totalMoney;
	private String orderNo;
	private String replyCode;
	public OrderInfoEntity(String totalMoney,String orderNo,String replyCode){
		this.totalMoney=totalMoney;
		this.orderNo=orderNo;
		this.replyCode=replyCode;
	}
	/**
	 * Leaves all three fields null, unlike the beans that default to empty strings, so toString
	 * then prints totalMoney=null.
	 */
	public OrderInfoEntity(){
		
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
	@Override
	public String toString() {
		return "OrderInfoEntity [totalMoney=" + totalMoney + ", orderNo="
				+ orderNo + ", replyCode=" + replyCode + "]";
	}
	
}
