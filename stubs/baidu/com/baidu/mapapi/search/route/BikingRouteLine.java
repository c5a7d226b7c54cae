// Stand-in for a biking route: the straight line between its ends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class BikingRouteLine extends RouteLine<BikingRouteLine> {
	BikingRouteLine(LatLng starting, LatLng terminal) {
		super(starting, terminal);
	}
}
