/*
 * Holds string constants for the social platforms: short platform keys, the login and share
 * descriptor names, and app id and key entries for WeChat, QQ and Renren. UmengShare passes its
 * own string literals to the platform config rather than reading these fields.
 */
package com.evvitor.zzwsmobile.umeng.share;

/**
 * 配置常量
 */
public class UmengCommonDefine {
	/** service support ***********************************************/
	public static final String PLATFORM_QZONE = "zone";
	public static final String PLATFORM_SINA = "sina";
	public static final String PLATFORM_QQ = "qq";
	public static final String PLATFORM_WEIXIN = "weixin";
	public static final String PLATFORM_RENREN = "renren";
	public static final String PLATFORM_TENCENT = "tencent";
	public static final String PLATFORM_CIRCLE = "circle";

	public static final String DESCRIPTOR_LOGIN = "com.umeng.login";
	public static final String DESCRIPTOR_SHARE = "com.umeng.share";

	/** 各个平台的ID ***************************************************************/
	public final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public final static String WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_SECRET";
	public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public final static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	
	/**人人**/
	 public static final String RENREN_APP_ID = "YOUR_RENREN_APP_ID";
	 public static final String RENREN_APP_KEY = "YOUR_RENREN_APP_KEY" ;	
	 public static final String RENREN_SECRET_KEY  = "YOUR_RENREN_SECRET_KEY" ;

}
