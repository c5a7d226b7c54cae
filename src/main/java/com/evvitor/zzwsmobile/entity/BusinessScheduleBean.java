package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 业务办理进度
 */
public class BusinessScheduleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userNo;
	private String userName;
	private String telephone;
	private String cardType;
	private String cardNo;
	private String businessPlaceCode;
	private String uploadTime;
	private String approvalIs;
	private String approvalMan;
	private String approvalTime;
	private String approvalOpinion;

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

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getBusinessPlaceCode() {
		return businessPlaceCode;
	}

	public void setBusinessPlaceCode(String businessPlaceCode) {
		this.businessPlaceCode = businessPlaceCode;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getApprovalIs() {
		return approvalIs;
	}

	public void setApprovalIs(String approvalIs) {
		this.approvalIs = approvalIs;
	}

	public String getApprovalMan() {
		return approvalMan;
	}

	public void setApprovalMan(String approvalMan) {
		this.approvalMan = approvalMan;
	}

	public String getApprovalTime() {
		return approvalTime;
	}

	public void setApprovalTime(String approvalTime) {
		this.approvalTime = approvalTime;
	}

	public String getApprovalOpinion() {
		return approvalOpinion;
	}

	public void setApprovalOpinion(String approvalOpinion) {
		this.approvalOpinion = approvalOpinion;
	}

}
