package com.evvitor.zzwsmobile;

import android.app.Application;

import com.evvitor.zzwsmobile.net.HttpUtil;

/**
 * The app: hands its context to the request helper and serves as the context of the static helpers.
 */
public class ZZWSMobileApplication extends Application {
	private static ZZWSMobileApplication instance;

	public static ZZWSMobileApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		HttpUtil.setContext(this);
	}
}
