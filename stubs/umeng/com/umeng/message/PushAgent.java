// Stand-in for the Umeng push SDK's agent (a push service can't be had here): keeps the device's tags and hands a notification it is given to the click handler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	private final TagManager tagManager = new TagManager();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context;
	}

	/** One agent per application. */
	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** What the push service does when the user taps a notification: the click handler gets it. */
	public void onNotificationClicked(UMessage msg) {
		clickHandler.handleMessage(context, msg);
	}
}
