// Stand-in for a driving route: the straight line between its ends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine> {
	DrivingRouteLine(LatLng starting, LatLng terminal) {
		super(starting, terminal);
	}
}
