/*
 * Holds one water history row, covering meter readings, usage, fee items and amounts, with every
 * value as text and supplied together through the seventeen-argument constructor.
 */
package com.evvitor.zzwsmobile.entity;

public class WaterHistoryEntity {

	//用户编号
	private String userNo;
	//缴费主键
	private String rcvblId;
	//年月
	private String mon;
	//户名
	private String userName;
	//地址
	private String address;
	//价格标准代码
	private String priceCode;
	//总用水量
	private String totalPower;
	//应缴金额
	private String totalMoney;
	//合计
	private String numMoney;
	//计量单费
	private String addMoney4;
	//排水费
	private String addMoney5;
	//水资源费
	private String addMoney6;
	//标售费
	private String addMoney7;
	//计收优惠水量
	private String favorPower;
	//计收优惠金额
	private String shouldMoney;
	//截止读数
	private String endNum;
	//起始读数
	private String startNum;
	
	
	/**
	 * Leaves every field null, since none of them has an initializer.
	 */
	public WaterHistoryEntity(){
		
	}
	/**
	 * All seventeen parameters are Strings, so a swapped pair still compiles; endNum comes before
	 * startNum here, and addMoney4 to addMoney7 must be passed in the same order as the fee fields
	 * they fill.
	 */
	public WaterHistoryEntity(String userNo,String rcvblId,String mon,String userName,String address
			,String priceCode,String totalPower,String totalMoney,String numMoney,String addMoney4,
			String addMoney5,String addMoney6,String addMoney7,String favorPower,String shouldMoney
			,String endNum,String startNum){
		this.userNo=userNo;
		this.rcvblId=rcvblId;
		this.mon=mon;
		this.userName=userName;
		this.address=address;
		this.priceCode=priceCode;
		this.totalPower=totalPower;
		this.totalMoney=totalMoney;
		this.numMoney=numMoney;
		this.addMoney4=addMoney4;
		this.addMoney5=addMoney5;
		this.addMoney6=addMoney6;
		this.addMoney7=addMoney7;
		this.favorPower=favorPower;
		this.shouldMoney=shouldMoney;
		this.endNum=endNum;
		this.startNum=startNum;
	}
	
	
}
