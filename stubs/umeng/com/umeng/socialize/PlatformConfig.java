// Stand-in for the Umeng share SDK's platform keys: keeps the keys the app registers per platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
	private static final Map<SHARE_MEDIA, String> appIds = new HashMap<SHARE_MEDIA, String>();

	/**
	 * Only the app ID is kept, here and in setQQZone; the Umeng SDK also keeps the secret or key
	 * for each platform.
	 */
	public static void setWeixin(String appId, String appSecret) {
		appIds.put(SHARE_MEDIA.WEIXIN, appId);
		appIds.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
	}

	public static void setQQZone(String appId, String appKey) {
		appIds.put(SHARE_MEDIA.QQ, appId);
		appIds.put(SHARE_MEDIA.QZONE, appId);
	}

	static boolean isConfigured(SHARE_MEDIA platform) {
		return appIds.containsKey(platform);
	}
}
