package com.evvitor.zzwsmobile.util;

import android.util.Log;

/**
 * The app's log: passes every message on to android.util.Log.
 */
public class MLog {

	public static void e(String tag, String msg) {
		// String.valueOf passes a null message on as the text "null".
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
