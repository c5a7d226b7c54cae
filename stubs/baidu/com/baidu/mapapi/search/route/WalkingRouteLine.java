// Stand-in for a walking route: the straight line between its ends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine> {
	WalkingRouteLine(LatLng starting, LatLng terminal) {
		super(starting, terminal);
	}
}
