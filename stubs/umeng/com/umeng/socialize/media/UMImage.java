// Stand-in for the Umeng share SDK's image: holds a drawable resource or an image URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final int resource;
	private final String url;

	public UMImage(Context context, int resource) {
		this.resource = resource;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resource = 0;
		this.url = url;
	}

	public String toString() {
		return url != null ? url : "res:" + resource;
	}
}
