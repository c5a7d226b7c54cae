package com.evvitor.zzwsmobile;

import android.app.Application;

import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.umeng.UmengNotificatiHandler;
import com.umeng.message.PushAgent;

/**
 * The app: hands its context to the request helper, registers the push click handler and serves as the context of the static helpers.
 */
public class ZZWSMobileApplication extends Application {
	private static ZZWSMobileApplication instance;

	public static ZZWSMobileApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the rest of the setup. From here on getInstance returns this app; before
		// onCreate it returns null.
		instance = this;
		HttpUtil.setContext(this);
		PushAgent.getInstance(this).setNotificationClickHandler(UmengNotificatiHandler.getInstance(this, null));
	}
}
