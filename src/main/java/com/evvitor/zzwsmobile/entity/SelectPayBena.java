/*
 * Holds one selectable payment row, with display name, image text, amount text and a tag, plus a
 * selected flag and a boolean payType; being Serializable lets a row be passed around whole.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

public class SelectPayBena implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Not set by the constructor, so it stays false until setPayType is called; its getter is
	 * named getPayType rather than isPayType.
	 */
	private boolean payType;
	private String payName;
	private String payImage;
	private String monay;
	/**
	 * Starts true, so every row built by the constructor begins selected until setSelect(false) is
	 * called.
	 */
	private boolean Select=true;
	 private String Tag="";
	 
	 
	 public SelectPayBena(String payName,String payImage,String monay,String Tag){
		 this.payName=payName;
		 this.payImage=payImage;
		 this.monay=monay;
		 this.Tag=Tag;
	 }
	 
	public String getTag() {
		return Tag;
	}
	public void setTag(String tag) {
		this.Tag = tag;
	}
	public boolean isSelect() {
		return Select;
	}
	public void setSelect(boolean select) {
		Select = select;
	}
	public String getMonay() {
		return monay;
	}
	public void setMonay(String monay) {
		this.monay = monay;
	}
	 
	public boolean getPayType() {
		return payType;
	}
	public void setPayType(boolean payType) {
		this.payType = payType;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	public String getPayImage() {
		return payImage;
	}
	public void setPayImage(String payImage) {
		this.payImage = payImage;
	}
	/**
	 * Tag is left out of the printed text, so two rows that differ only by tag print identically.
	 */
	@Override
	public String toString() {
		return "SelectPayBena [payType=" + payType + ", payName=" + payName
				+ ", payImage=" + payImage + ", monay=" + monay + ", Select="
				+ Select + "]";
	}
	
	     
	
	 
}
