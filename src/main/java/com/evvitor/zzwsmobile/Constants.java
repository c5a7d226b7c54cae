package com.evvitor.zzwsmobile;

import android.os.Environment;

/**
 * App-wide settings. BASE_URL is the server's default address; HttpUtil.setBaseUrl points the app
 * elsewhere.
 */
public class Constants {
	/**
	 * Not final, so the address can be replaced while the app runs.
	 */
	public static String BASE_URL = "http://localhost:8080";
	/** Folder of the home screen's offline cache. */
	public static String SDFilePath = Environment.getExternalStorageDirectory().getPath() + "/zzwsmobile";
	/** The account's advance payment (balance), as last shown by the water fees screen. */
	public static float AdvancePrices;
}
