/*
 * Adds a card type and a business place code to the receipt fields inherited from ProgressEntity;
 * it is serializable through its parent.
 */
package com.evvitor.zzwsmobile.entity;

/**
 * 业务办理进度
 */
public class BusinessScheduleBean extends ProgressEntity {

	private static final long serialVersionUID = 1L;

	private String cardType;
	private String businessPlaceCode;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBusinessPlaceCode() {
		return businessPlaceCode;
	}

	public void setBusinessPlaceCode(String businessPlaceCode) {
		this.businessPlaceCode = businessPlaceCode;
	}
}
