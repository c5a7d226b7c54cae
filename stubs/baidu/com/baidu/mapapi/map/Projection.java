// Stand-in for the Baidu map's projection: points to view pixels and back, a flat projection around the
// map's centre (256 pixels span 360 degrees at zoom 0, doubling each level).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final MapStatus status;
	private final int width, height;
	private final double scale;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
		// Flat here, one scale for both axes, unlike the SDK's Mercator projection.
		this.scale = 256 * Math.pow(2, status.zoom) / 360;
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round(width / 2 + (point.longitude - status.target.longitude) * scale),
				(int) Math.round(height / 2 - (point.latitude - status.target.latitude) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(status.target.latitude - (point.y - height / 2) / scale,
				status.target.longitude + (point.x - width / 2) / scale);
	}
}
