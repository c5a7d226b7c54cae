/*
 * Keeps the biking route given to setData and turns it into start and end markers joined by a
 * straight line through routeOptions; before setData it draws nothing.
 */
package com.evvitor.zzwsmobile.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.List;

/**
 * 骑行路线覆盖物
 */
public class BikingRouteOverlay extends OverlayManager {
	private BikingRouteLine mRouteLine;

	public BikingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(BikingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return routeOptions(mRouteLine);
	}
}
