// Stand-in for a route found by the Baidu route search: the straight line from start to end, its length
// in metres computed from the two points (great-circle distance).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteLine<T extends RouteLine<T>> {
	private final LatLng starting, terminal;

	protected RouteLine(LatLng starting, LatLng terminal) {
		this.starting = starting;
		this.terminal = terminal;
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}

	public int getDistance() {
		double lat1 = Math.toRadians(starting.latitude), lat2 = Math.toRadians(terminal.latitude);
		double dLat = lat2 - lat1, dLng = Math.toRadians(terminal.longitude - starting.longitude);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
	}
}
