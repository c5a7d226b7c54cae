/*
 * Serializable bill record for one payment line. Every string field starts as "" rather than null,
 * so its getter returns "" until a setter stores something else. Two fields sit outside that set:
 * the isCheck selection flag, false by default, and total, a boxed Double that stays null until
 * setTotal runs. toString prints every field, the flag and the total in one line.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 缴费详情页面实体类
 */
public class BillDeblockinBean implements Serializable {
	/**
	 * Fixed serial version. Changing it makes previously serialized instances fail to deserialize,
	 * and keeping it means any field changes must stay compatible with stored forms.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 结算帐户
	 */
	private String balanceNo = "";
	/**
	 * 营业点代码 
	 */
	private String businessPlaceCode = "";
	/**
	 * 违约金
	 */
	private String calPunish = "";
	/**
	 * 收费项目
	 */
	private String itemCode = "";
	/**
	 * 缴费月份
	 */
	private String mon = "";
	/**
	 * 欠费
	 */
	private String oweMoney = "";
	/**
	 * 应收帐单标识
	 */
	private String rcvblId = "";
	/**
	 * 调整（fl）
	 */
	private String reviseMon = "";
	/**
	 * 应收
	 */
	private String shouldMoney = "";
	/**
	 * 抄表起始日
	 */
	private String startDate = "";
	/**
	 * 任务类型
	 */
	private String taskType = "";
	/**
	 * 应收电（nf）
	 */
	private String totalPower = "";
	/**
	 * 交易类别
	 */
	private String tradeTypeCode = "";
	/**
	 * 用电类别
	 */
	private String useTypeCode = "";
	/**
	 * 户名：名称
	 */
	private String userName = "";
	/**
	 * 电户号
	 */
	private String userNo = "";
	/**
	 * 订单号
	 */
	private String orderNo = "";

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Selection flag with no explicit default, so new instances start unselected (false); its
	 * accessors are isCheck and setCheck.
	 */
	private boolean isCheck;
	/**
	 * Boxed, so getTotal returns null until setTotal is called, and unboxing it earlier throws a
	 * NullPointerException.
	 */
	private Double total;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	
	public String getBalanceNo() {
		return balanceNo;
	}

	public void setBalanceNo(String balanceNo) {
		this.balanceNo = balanceNo;
	}

	public String getBusinessPlaceCode() {
		return businessPlaceCode;
	}

	public void setBusinessPlaceCode(String businessPlaceCode) {
		this.businessPlaceCode = businessPlaceCode;
	}

	/**
	 * Amounts such as this penalty are kept as text, so an unset amount reads as "" rather than 0
	 * and must be parsed before any arithmetic.
	 */
	public String getCalPunish() {
		return calPunish;
	}

	public void setCalPunish(String calPunish) {
		this.calPunish = calPunish;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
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

	/**
	 * Stores the argument as given, so passing null replaces the "" default and the getter then
	 * returns null.
	 */
	public void setOweMoney(String oweMoney) {
		this.oweMoney = oweMoney;
	}

	public String getRcvblId() {
		return rcvblId;
	}

	public void setRcvblId(String rcvblId) {
		this.rcvblId = rcvblId;
	}

	public String getReviseMon() {
		return reviseMon;
	}

	public void setReviseMon(String reviseMon) {
		this.reviseMon = reviseMon;
	}

	public String getShouldMoney() {
		return shouldMoney;
	}

	public void setShouldMoney(String shouldMoney) {
		this.shouldMoney = shouldMoney;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getTotalPower() {
		return totalPower;
	}

	public void setTotalPower(String totalPower) {
		this.totalPower = totalPower;
	}

	public String getTradeTypeCode() {
		return tradeTypeCode;
	}

	public void setTradeTypeCode(String tradeTypeCode) {
		this.tradeTypeCode = tradeTypeCode;
	}

	public String getUseTypeCode() {
		return useTypeCode;
	}

	public void setUseTypeCode(String useTypeCode) {
		this.useTypeCode = useTypeCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}


	/**
	 * String concatenation turns a null total into the text "null" and prints the flag as true or
	 * false.
	 */
	@Override
	public String toString() {
		return "BillDeblockinBean [balanceNo=" + balanceNo
				+ ", businessPlaceCode=" + businessPlaceCode + ", calPunish="
				+ calPunish + ", itemCode=" + itemCode + ", mon=" + mon
				+ ", oweMoney=" + oweMoney + ", rcvblId=" + rcvblId
				+ ", reviseMon=" + reviseMon + ", shouldMoney=" + shouldMoney
				+ ", startDate=" + startDate + ", taskType=" + taskType
				+ ", totalPower=" + totalPower + ", tradeTypeCode="
				+ tradeTypeCode + ", useTypeCode=" + useTypeCode
				+ ", userName=" + userName + ", userNo=" + userNo
				+ ", orderNo=" + orderNo + ", isCheck=" + isCheck + ", total="
				+ total + "]";
	}

}
