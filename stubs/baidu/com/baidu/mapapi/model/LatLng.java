// Stand-in for the Baidu map SDK's point: a latitude and longitude; its text "lat,lng" serves as its name.
package com.baidu.mapapi.model;

import java.util.Locale;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
	}
}
