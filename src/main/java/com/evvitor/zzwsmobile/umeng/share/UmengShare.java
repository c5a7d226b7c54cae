/*
 * Wraps one ShareAction tied to an activity and uses it to send an image, text, target URL and
 * usually a title to a chosen platform. Each share method first registers that platform's app
 * credentials where needed, then fills the action, and performShare sets the platform and listener
 * and starts the share. The listener reports success, failure and cancel alike to the handler as
 * sendMsg(1), so the flag cannot tell them apart. getInstance builds a new object on every call
 * and replaces the static instance.
 */
package com.evvitor.zzwsmobile.umeng.share;

import android.app.Activity;

import com.evvitor.zzwsmobile.util.MLog;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.UmengTool;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UmengShare {

	private ShareAction mController;
	private UmengShareHandler mShareHandler;
	private Activity mActivity;
	private static UmengShare instance =null;

	private UMShareListener shareListener = new UMShareListener() {
		
		@Override
		public void onResult(SHARE_MEDIA platform) {
			MLog.i("ssss", "平台分享成功");
			mShareHandler.sendMsg(1);

		}
		
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			MLog.i("ssss", "平台分享失败");
			// On error it also calls UmengTool.getSignature with the activity before notifying the
			// handler.
			UmengTool.getSignature(mActivity);
			mShareHandler.sendMsg(1);

		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			MLog.i("ssss", "平台分享取消了");
			
			mShareHandler.sendMsg(1);

		}
	};

	
	/**
	 * Only getInstance calls this; the share action is bound to the activity given here.
	 */
	private UmengShare(Activity activity,UmengShareHandler handler) {
		mController=new ShareAction(activity);
		mShareHandler=handler;
		mActivity=activity;
	}
	
	public static UmengShare getInstance(Activity activity,UmengShareHandler handler) {
		instance=new UmengShare(activity, handler);
	
		return instance;
	}
	
	private void setData(Activity activity,UmengShareHandler handler){
		mActivity=activity;
		mShareHandler=handler;
	}
	
	/**
	 * 新浪微博
	 * @param urlImage
	 * @param text
	 * @param url
	 */
	public void shareSina(UMImage urlImage,String text,String url){
		// Sina takes no title and registers no platform config in this class.
		mController.withMedia(urlImage).withText(text).withTargetUrl(url);
		performShare(SHARE_MEDIA.SINA);
	}
	
	/**
	 *QQ空间
	 * @param urlImage
	 * @param text
	 * @param url
	 * @param title
	 */
	public void shareQZone(UMImage urlImage,String text,String url,String title){
		addQQQZonePlatform();
		mController.withMedia(urlImage).withText(text).withTargetUrl(url).withTitle(title);
		performShare(SHARE_MEDIA.QZONE);
	}
	
	/**
	 * 微信
	 * @param urlImage
	 * @param text
	 * @param url
	 * @param title
	 */
	public void shareWeixin(UMImage urlImage,String text,String url,String title){
		addWXPlatform();
		mController.withMedia(urlImage).withText(text).withTargetUrl(url).withTitle(title);
		performShare(SHARE_MEDIA.WEIXIN);
		
	}
	/**
	 * 微信朋友圈
	 * @param urlImage
	 * @param text
	 * @param url
	 * @param title
	 */
	public void shareCircle(UMImage urlImage,String text,String url,String title){
		addWXPlatform();
		// The circle share puts the title, not the text, in the text slot and sets no separate
		// title.
		mController.withMedia(urlImage).withText(title).withTargetUrl(url);
		performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
	
	/**
	 * QQ
	 * @param urlImage
	 * @param text
	 * @param url
	 * @param title
	 */
	public void shareQQ(UMImage urlImage,String text,String url,String title){
		addQQQZonePlatform();
		mController.withMedia(urlImage).withText(text).withTargetUrl(url).withTitle(title);
		MLog.e("lgh", "=========qqsharecontent====================text"+text+"========url====="+url+"==========title====="+title);
		performShare(SHARE_MEDIA.QQ);
		
	}
	
	/**
	 * 进行分享
	 * @param platform
	 */
	private void performShare(SHARE_MEDIA platform) {
		// The platform and listener are set right before share, so every share method reports back
		// through the same listener.
		mController.setPlatform(platform)
				.setCallback(shareListener)
				.share();
	}
	/**
	 * 添加QzoneAndQQ配置
	 */
	private void addQQQZonePlatform() {

		// The QQ and QZone credentials are set afresh before every QQ or QZone share.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ
		PlatformConfig.setQQZone(appId, appKey);
	}
	/**
	 * 添加微信平台配置
	 */
	private void addWXPlatform() {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		PlatformConfig.setWeixin(appId, appSecret);

	}
}
