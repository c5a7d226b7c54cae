// Stand-in for the hand-over of a route to the map app: starts a view Intent for a
// baidumap://map/direction URI naming the ends and the mode; a route without both names is refused with
// IllegalArgumentException, and where no map app is installed Android refuses the Intent.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class BaiduMapRoutePlan {
	public static void openBaiduMapTransitRoute(RouteParaOption para, Context context) {
		open(para, context, "transit");
	}

	public static void openBaiduMapWalkingRoute(RouteParaOption para, Context context) {
		open(para, context, "walking");
	}

	public static void openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
		open(para, context, "driving");
	}

	private static void open(RouteParaOption para, Context context, String mode) {
		if (TextUtils.isEmpty(para.startName) || TextUtils.isEmpty(para.endName)) {
			throw new IllegalArgumentException("a route needs a start and an end");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
				+ Uri.encode(para.startName) + "&destination=" + Uri.encode(para.endName) + "&mode=" + mode));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
