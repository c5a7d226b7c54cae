/*
 * Holds one meter-reading history entry as seven strings that start null. The no-argument
 * constructor leaves them null, and the seven-argument constructor sets them all.
 */
package com.evvitor.zzwsmobile.entity;

/**
 * 历史界面需要的实体对象
 */
public class HistoryWaterEntity {
	/**
	 * mrPower is stored as supplied; this class does not compute it from the two readings.
	 */
	private String mon,//抄表时间
			userNo,//水户号
			userName,//名称
			endNum,//抄表当前止码
			mrPower,//本期用水量(m立方)
			address,//地址
			startNum;//抄表上期止码
	
	public HistoryWaterEntity(){
		super();
	}

	/**
	 * Parameter order is mon, userNo, userName, endNum, mrPower, address, startNum. All are
	 * Strings, so a swapped pair still compiles.
	 */
	public HistoryWaterEntity(String mon, String userNo, String userName,
			String endNum, String mrPower, String address, String startNum) {
		super();
		this.mon = mon;
		this.userNo = userNo;
		this.userName = userName;
		this.endNum = endNum;
		this.mrPower = mrPower;
		this.address = address;
		this.startNum = startNum;
	}

	public String getMon() {
		return mon;
	}

	public void setMon(String mon) {
		this.mon = mon;
	}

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

	public String getEndNum() {
		return endNum;
	}

	public void setEndNum(String endNum) {
		this.endNum = endNum;
	}

	public String getMrPower() {
		return mrPower;
	}

	public void setMrPower(String mrPower) {
		this.mrPower = mrPower;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStartNum() {
		return startNum;
	}

	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}

	
	

}
