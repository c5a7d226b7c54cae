// Stand-in for an end of a route search: a place named in a city. The stand-in knows a place only by a
// name that is a point's text "lat,lng" (the names its geocoder and location client give); any other
// name, or none, is a missing node.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
	private final String name;

	private PlanNode(String name) {
		this.name = name;
	}

	/**
	 * The city is ignored here. The SDK looks for the name within it.
	 */
	public static PlanNode withCityNameAndPlaceName(String city, String name) {
		return new PlanNode(name);
	}

	/** The node's point, null when it is missing. */
	LatLng location() {
		try {
			String[] parts = name.split(",");
			return parts.length == 2 ? new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
