/*
 * Describes one payment option by a String type code, a display name and an int image value, with
 * shared code constants for three payment types.
 */
package com.evvitor.zzwsmobile.entity;

public class PaywayEntity {
	 private String payType;
	 private String payName;
	 private int payImage;
	 //银联 00 
	 //支付宝 01 
	 //微信 02
	 public static String UNIONPAY_TYPE="00";
	 public static String ALIPAY_TYPE="01";
	 public static String WEIXIN_TYPE="02";
	 public PaywayEntity(){
		 
	 }
	 /**
	  * Arguments come as type, image, name, not in field order; passing name and type swapped
	  * still compiles because both are Strings.
	  */
	 public PaywayEntity(String payType,int payImage,String payName){
		 this.payType=payType;
		 this.payName=payName;
		 this.payImage=payImage;
	 }
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	public int getPayImage() {
		return payImage;
	}
	public void setPayImage(int payImage) {
		this.payImage = payImage;
	}
	@Override
	public String toString() {
		return "PaywayEntity [payType=" + payType + ", payName=" + payName
				+ ", payImage=" + payImage + "]";
	}
	 
}
