/*
 * Holds one historical billing record as twenty strings: account and bill identifiers, name,
 * address, price code, usage and amount figures, meter readings and three tier amounts. No field
 * has a default, so every getter returns null until its field is set. Values come in either all at
 * once through the twenty-argument constructor or one by one through the setters.
 */
package com.evvitor.zzwsmobile.entity;

/**
 * 历史电费界面需要的实体对象
 */
public class HistoryEntity {

	/**
	 * The first four fields share one declaration, and their order there matches the first four
	 * constructor parameters.
	 */
	private String userNo,//电户号
			rcvblId,//应收帐单标识
			mon,//抄表月份
			userName;//名称
	private String address;//地址
	private String priceCode;//电价代码
	/**
	 * Usage and money figures are kept as text exactly as given, so any arithmetic needs parsing
	 * first.
	 */
	private String totalPower;//应收电kwh
	private String totalMoney;//应收电金额
	private String numMoney;//金额
	private String addMoney4;//水资源费
	private String addMoney5;//污水处理费
	private String addMoney6;//费金额
	private String addMoney7;//新能源附加费
	private String favorPower;//照明/电热套表用电量kwh
	private String shouldMoney;//还要缴费总金额
	/**
	 * The two readings are stored as given; nothing here checks their order or derives usage from
	 * them.
	 */
	private String endNum;//抄表上期止码
	private String startNum;//抄表末数
	private String stepMonney1;//阶梯一阶
	private String stepMonney2;//阶梯二阶
	private String stepMonney3;//阶梯三阶

	/**
	 * Leaves all twenty fields null.
	 */
	public HistoryEntity() {
		super();
	}

	/**
	 * Every parameter is a String, so arguments passed in the wrong order still compile. The order
	 * is userNo, rcvblId, mon, userName, address, priceCode, totalPower, totalMoney, numMoney,
	 * addMoney4 to addMoney7, favorPower, shouldMoney, endNum, startNum, then stepMonney1 to
	 * stepMonney3.
	 */
	public HistoryEntity(String userNo, String rcvblId, String mon,
			String userName, String address, String priceCode,
			String totalPower, String totalMoney, String numMoney,
			String addMoney4, String addMoney5, String addMoney6,
			String addMoney7, String favorPower, String shouldMoney,
			String endNum, String startNum, String stepMonney1,
			String stepMonney2, String stepMonney3) {
		super();
		this.userNo = userNo;
		this.rcvblId = rcvblId;
		this.mon = mon;
		this.userName = userName;
		this.address = address;
		this.priceCode = priceCode;
		this.totalPower = totalPower;
		this.totalMoney = totalMoney;
		this.numMoney = numMoney;
		this.addMoney4 = addMoney4;
		this.addMoney5 = addMoney5;
		this.addMoney6 = addMoney6;
		this.addMoney7 = addMoney7;
		this.favorPower = favorPower;
		this.shouldMoney = shouldMoney;
		this.endNum = endNum;
		this.startNum = startNum;
		this.stepMonney1 = stepMonney1;
		this.stepMonney2 = stepMonney2;
		this.stepMonney3 = stepMonney3;
	}

	public String getUserNo() {
		return userNo;
	}

	/**
	 * Each setter stores its argument as given, null included, with no parsing or checks.
	 */
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getRcvblId() {
		return rcvblId;
	}

	public void setRcvblId(String rcvblId) {
		this.rcvblId = rcvblId;
	}

	public String getMon() {
		return mon;
	}

	public void setMon(String mon) {
		this.mon = mon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPriceCode() {
		return priceCode;
	}

	public void setPriceCode(String priceCode) {
		this.priceCode = priceCode;
	}

	public String getTotalPower() {
		return totalPower;
	}

	public void setTotalPower(String totalPower) {
		this.totalPower = totalPower;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getNumMoney() {
		return numMoney;
	}

	public void setNumMoney(String numMoney) {
		this.numMoney = numMoney;
	}

	public String getAddMoney4() {
		return addMoney4;
	}

	public void setAddMoney4(String addMoney4) {
		this.addMoney4 = addMoney4;
	}

	public String getAddMoney5() {
		return addMoney5;
	}

	public void setAddMoney5(String addMoney5) {
		this.addMoney5 = addMoney5;
	}

	public String getAddMoney6() {
		return addMoney6;
	}

	public void setAddMoney6(String addMoney6) {
		this.addMoney6 = addMoney6;
	}

	public String getAddMoney7() {
		return addMoney7;
	}

	public void setAddMoney7(String addMoney7) {
		this.addMoney7 = addMoney7;
	}

	public String getFavorPower() {
		return favorPower;
	}

	public void setFavorPower(String favorPower) {
		this.favorPower = favorPower;
	}

	public String getShouldMoney() {
		return shouldMoney;
	}

	public void setShouldMoney(String shouldMoney) {
		this.shouldMoney = shouldMoney;
	}

	public String getEndNum() {
		return endNum;
	}

	public void setEndNum(String endNum) {
		this.endNum = endNum;
	}

	public String getStartNum() {
		return startNum;
	}

	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}

	public String getStepMonney1() {
		return stepMonney1;
	}

	public void setStepMonney1(String stepMonney1) {
		this.stepMonney1 = stepMonney1;
	}

	public String getStepMonney2() {
		return stepMonney2;
	}

	public void setStepMonney2(String stepMonney2) {
		this.stepMonney2 = stepMonney2;
	}

	public String getStepMonney3() {
		return stepMonney3;
	}

	public void setStepMonney3(String stepMonney3) {
		this.stepMonney3 = stepMonney3;
	}
	

}
