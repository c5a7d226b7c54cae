/*
 * Holds one order or service-request record as a flat set of String properties, each with a getter
 * and setter and each starting as the empty string, so a freshly built bean never returns null
 * from a getter unless a setter was passed null. The class implements Serializable, so an instance
 * can be written out and read back whole. No method checks, trims or converts a value; amounts,
 * times and status codes are stored exactly as given, and toString prints every field by name on
 * one line.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

public class OrderInfoBean implements Serializable{
	 /**
	  * Kept at 1L so serialized instances stay readable as long as the field set stays compatible;
	  * changing this number makes instances written earlier fail to deserialize.
	  */
	 private static final long serialVersionUID = 1L;
//用户编号
	private String cardNo = "";
//业务办理时间
	private String approvalTime = "";
//用户号
	private String userNo = "";
//是否同意
	private String approvalIs = "";
//请保留接口此字段
	private String approvalOpinion = "";

	private String userName = "";
//报装时间
	private String uploadTime = "";
//业务项目
	private String ywType = "";
//经办网点编号

//请保留接口此字段
	private String businessPlaceCode = "";
//联系电话
	private String telephone = "";

	private String suggestion = "";

	/**
	 * dealStatus and status further down are two independent fields; setting one leaves the other
	 * untouched, so a caller must use the one the data source actually fills.
	 */
	private String dealStatus = "";

	private String replyContent = "";

	private String type = "";

	private String address = "";

	private String areaCode = "";

	/**
	 * cashBackMoney, orderMoney and preMoney hold amounts as text, so any arithmetic needs the
	 * caller to parse them first, and an unset amount is "", which Double.parseDouble rejects with
	 * NumberFormatException.
	 */
	private String cashBackMoney = "";

	private String loginPhone = "";

	private String opDate = "";

	private String orderMoney = "";

	private String orderNo = "";

	private String payAccount = "";

	private String payType = "";

	private String preMoney = "";

	private String remark = "";

	/**
	 * replayContent is a separate field from replyContent above, with its own getter and setter; a
	 * value written through one is not visible through the other, and toString prints both.
	 */
	private String replayContent = "";
	
	private String status = "";
	
	/**
	 * color, scTime, grade, dealResult, scType, dealContent and uploadId follow status in toString
	 * and, like every other field here, start as "".
	 */
	private String color = "";
	
	private String scTime = "";
	
	private String grade = "";
	
	private String dealResult = "";
	
	private String scType = "";
	
	private String dealContent = "";
	
	
	


	
	private String uploadId = "";
	
	
	



	/**
	 * Accessors are not in field order; each getter returns the stored reference and each setter
	 * replaces it without any check, so null is accepted and later returned as null.
	 */
	public String getUploadId() {
		return uploadId;
	}
	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getScTime() {
		return scTime;
	}
	public void setScTime(String scTime) {
		this.scTime = scTime;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getDealResult() {
		return dealResult;
	}
	public void setDealResult(String dealResult) {
		this.dealResult = dealResult;
	}
	public String getScType() {
		return scType;
	}
	public void setScType(String scType) {
		this.scType = scType;
	}
	public String getDealContent() {
		return dealContent;
	}
	public void setDealContent(String dealContent) {
		this.dealContent = dealContent;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getSuggestion() {
		return suggestion;
	}
	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
	public String getDealStatus() {
		return dealStatus;
	}
	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getApprovalTime() {
		return approvalTime;
	}
	public void setApprovalTime(String approvalTime) {
		this.approvalTime = approvalTime;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getApprovalIs() {
		return approvalIs;
	}
	public void setApprovalIs(String approvalIs) {
		this.approvalIs = approvalIs;
	}
	public String getApprovalOpinion() {
		return approvalOpinion;
	}
	public void setApprovalOpinion(String approvalOpinion) {
		this.approvalOpinion = approvalOpinion;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}
	public String getYwType() {
		return ywType;
	}
	public void setYwType(String ywType) {
		this.ywType = ywType;
	}
	public String getBusinessPlaceCode() {
		return businessPlaceCode;
	}
	public void setBusinessPlaceCode(String businessPlaceCode) {
		this.businessPlaceCode = businessPlaceCode;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getCashBackMoney() {
		return cashBackMoney;
	}
	public void setCashBackMoney(String cashBackMoney) {
		this.cashBackMoney = cashBackMoney;
	}
	public String getLoginPhone() {
		return loginPhone;
	}
	public void setLoginPhone(String loginPhone) {
		this.loginPhone = loginPhone;
	}
	public String getOpDate() {
		return opDate;
	}
	public void setOpDate(String opDate) {
		this.opDate = opDate;
	}
	public String getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getPayAccount() {
		return payAccount;
	}
	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getPreMoney() {
		return preMoney;
	}
	public void setPreMoney(String preMoney) {
		this.preMoney = preMoney;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getReplayContent() {
		return replayContent;
	}
	public void setReplayContent(String replayContent) {
		this.replayContent = replayContent;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Builds the text by plain concatenation in declaration order, from cardNo to status and then
	 * the later fields ending with uploadId; an unset field prints nothing after its equals sign
	 * and a field set to null prints null. Example: with only orderNo set to A1, the output starts
	 * "OrderInfoBean [cardNo=, approvalTime=," and contains "orderNo=A1,".
	 */
	@Override
	public String toString() {
		return "OrderInfoBean [cardNo=" + cardNo + ", approvalTime="
				+ approvalTime + ", userNo=" + userNo + ", approvalIs="
				+ approvalIs + ", approvalOpinion=" + approvalOpinion
				+ ", userName=" + userName + ", uploadTime=" + uploadTime
				+ ", ywType=" + ywType + ", businessPlaceCode="
				+ businessPlaceCode + ", telephone=" + telephone
				+ ", suggestion=" + suggestion + ", dealStatus=" + dealStatus
				+ ", replyContent=" + replyContent + ", type=" + type
				+ ", address=" + address + ", areaCode=" + areaCode
				+ ", cashBackMoney=" + cashBackMoney + ", loginPhone="
				+ loginPhone + ", opDate=" + opDate + ", orderMoney="
				+ orderMoney + ", orderNo=" + orderNo + ", payAccount="
				+ payAccount + ", payType=" + payType + ", preMoney="
				+ preMoney + ", remark=" + remark + ", replayContent="
				+ replayContent + ", status=" + status + ", color=" + color
				+ ", scTime=" + scTime + ", grade=" + grade + ", dealResult="
				+ dealResult + ", scType=" + scType + ", dealContent="
				+ dealContent + ", uploadId=" + uploadId + "]";
	}
	
	

	
}
