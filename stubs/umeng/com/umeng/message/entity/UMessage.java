// Stand-in for the Umeng push SDK's message: what a notification carries.
package com.umeng.message.entity;

public class UMessage {
	public static final String GO_URL = "go_url";
	public static final String GO_ACTIVITY = "go_activity";
	public static final String GO_CUSTOM = "go_custom";

	public String title;
	/** What a tap does: GO_URL, GO_ACTIVITY or GO_CUSTOM. */
	public String after_open;
	public String url;
	public String activity;

	@Override
	public String toString() {
		return "UMessage{title=" + title + ", after_open=" + after_open + "}";
	}
}
