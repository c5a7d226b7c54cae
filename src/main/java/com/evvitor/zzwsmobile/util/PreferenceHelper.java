/*
 * Reads and writes single string and int values in the default SharedPreferences of the
 * application instance. Each call looks the store up again, so it works only once
 * ZZWSMobileApplication.getInstance() returns the running application.
 */
package com.evvitor.zzwsmobile.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evvitor.zzwsmobile.ZZWSMobileApplication;

/**
 * Values kept in the app's default SharedPreferences, a store apart from "userInfo".
 */
public class PreferenceHelper {

	public static void putString(String key, String value) {
		// apply() writes to disk in the background, but a getString right after it already sees
		// the new value.
		getPreferences().edit().putString(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void putInt(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	private static SharedPreferences getPreferences() {
		return PreferenceManager
				.getDefaultSharedPreferences(ZZWSMobileApplication.getInstance());
	}
}
