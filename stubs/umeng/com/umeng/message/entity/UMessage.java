// Stand-in for the Umeng push SDK's message: what a notification carries.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	public static final String GO_APP = "go_app";
	public static final String GO_URL = "go_url";
	public static final String GO_ACTIVITY = "go_activity";
	public static final String GO_CUSTOM = "go_custom";

	public String title;
	/** What a tap does: GO_APP (the default), GO_URL, GO_ACTIVITY or GO_CUSTOM. */
	public String after_open;
	public String url;
	public String activity;
	/** The key-value pairs the push carries; a tap that opens the app puts them on its intent. */
	public Map<String, String> extra = new HashMap<String, String>();

	@Override
	public String toString() {
		return "UMessage{title=" + title + ", after_open=" + after_open + "}";
	}
}
