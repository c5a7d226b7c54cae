// Stand-in for a transit route: the straight line between its ends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteLine extends RouteLine<TransitRouteLine> {
	TransitRouteLine(LatLng starting, LatLng terminal) {
		super(starting, terminal);
	}
}
