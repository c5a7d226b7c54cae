/*
 * Adds a subclass's overlay options to a Baidu map as one group and keeps the overlays the map
 * returns. It then uses them to center the map on its markers and to claim taps on them.
 * Subclasses supply the options, and the route subclasses build them with routeOptions. addToMap
 * must run before zoomToSpan or onMarkerClick find anything, and each call appends to the kept
 * list.
 */
package com.evvitor.zzwsmobile.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.evvitor.zzwsmobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 覆盖物管理:把一组覆盖物作为一个整体加到地图上，并把地图移到它们的范围中间。
 * Marker taps on the map come here once the manager is set as the map's marker listener.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	BaiduMap mBaiduMap;
	/**
	 * Nothing here clears it, so calling addToMap twice keeps both sets.
	 */
	private List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/**
	 * 要加到地图上的覆盖物
	 */
	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		for (OverlayOptions option : getOverlayOptions()) {
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
	}

	/**
	 * 把地图移到所有标记范围的中心
	 */
	public void zoomToSpan() {
		// Bounds start inverted so the first marker sets them; polylines and other non-marker
		// overlays are skipped.
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				minLat = Math.min(minLat, p.latitude);
				maxLat = Math.max(maxLat, p.latitude);
				minLng = Math.min(minLng, p.longitude);
				maxLng = Math.max(maxLng, p.longitude);
			}
		}
		// False only when no marker was found. Example: markers at (34.0, 113.0) and (34.2, 113.6)
		// give a center of (34.1, 113.3), and the zoom level stays as it was.
		if (minLat <= maxLat) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
		}
	}

	/**
	 * A tap on one of this manager's markers is taken as handled.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return mOverlayList.contains(marker);
	}

	/**
	 * 路线的起点、终点标记和两者之间的线
	 */
	List<OverlayOptions> routeOptions(RouteLine<?> line) {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line != null) {
			options.add(new MarkerOptions().position(line.getStarting())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
			options.add(new MarkerOptions().position(line.getTerminal())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
			// Only the two endpoints are used, so the line is straight rather than following the
			// route's steps.
			options.add(new PolylineOptions().points(Arrays.asList(line.getStarting(), line.getTerminal())));
		}
		return options;
	}
}
