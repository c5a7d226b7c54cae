// Stand-in for the Umeng share SDK's diagnostics: logs the app's signing certificate's MD5.
package com.umeng.socialize;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

public class UmengTool {
	public static void getSignature(Context context) {
		try {
			StringBuilder md5 = new StringBuilder();
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null && signatures.length > 0) {
				for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
					md5.append(String.format("%02x", b));
				}
			}
			Log.i("UmengTool", context.getPackageName() + " signature md5: " + md5);
		} catch (Exception e) {
			Log.e("UmengTool", "no signature", e);
		}
	}
}
