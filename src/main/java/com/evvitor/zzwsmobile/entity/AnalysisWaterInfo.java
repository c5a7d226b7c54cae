/*
 * Holds the figures for one reading month: the month string plus four boxed Float values, set
 * through the five-argument constructor or the setters.
 */
package com.evvitor.zzwsmobile.entity;

/**
 * 数据解析实体类
 */
public class AnalysisWaterInfo {
	private String mon; //抄表月份
	/**
	 * These are boxed, so each value is null until set, and unboxing an unset one throws a
	 * NullPointerException.
	 */
	private Float dqMoney,
			dqPower,
			tqMoney,
			tqPower;
	
	/**
	 * Leaves all five fields null.
	 */
	public AnalysisWaterInfo(){
		
	}
	
	public AnalysisWaterInfo( String mon, Float dqMoney,
			Float dqPower, Float tqMoney, Float tqPower) {
		super();
		this.mon = mon;
		this.dqMoney = dqMoney;
		this.dqPower = dqPower;
		this.tqMoney = tqMoney;
		this.tqPower = tqPower;
	}
	public String getMon() {
		return mon;
	}
	public void setMon(String mon) {
		this.mon = mon;
	}
	public Float getDqMoney() {
		return dqMoney;
	}
	public void setDqMoney(Float dqMoney) {
		this.dqMoney = dqMoney;
	}
	public Float getDqPower() {
		return dqPower;
	}
	public void setDqPower(Float dqPower) {
		this.dqPower = dqPower;
	}
	public Float getTqMoney() {
		return tqMoney;
	}
	public void setTqMoney(Float tqMoney) {
		this.tqMoney = tqMoney;
	}
	public Float getTqPower() {
		return tqPower;
	}
	public void setTqPower(Float tqPower) {
		this.tqPower = tqPower;
	} 
	
	
}
