// Stand-in for the Umeng share SDK's share: hands the content to the device's share sheet and reports the result.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * The platforms' apps are not on this device: a share goes out as the system's ACTION_SEND with the
 * text, link and title, the platform named in the chooser. A platform whose keys the app never
 * registered through PlatformConfig reports an error, as the SDK does.
 */
public class ShareAction {
	private final Activity activity;
	private UMImage media;
	private String text;
	private String targetUrl;
	private String title;
	private SHARE_MEDIA platform;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		if (!PlatformConfig.isConfigured(platform)) {
			listener.onError(platform, new IllegalStateException(platform + " has no app key"));
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + " " + targetUrl);
		send.putExtra("image", String.valueOf(media));
		try {
			activity.startActivity(Intent.createChooser(send, platform.name()));
		} catch (Exception e) {
			listener.onError(platform, e);
			return;
		}
		listener.onResult(platform);
	}
}
