// Stand-in for a transit route search request: its ends (the stand-in's straight route needs no city).
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption extends RoutePlanOption<TransitRoutePlanOption> {
	public TransitRoutePlanOption city(String city) {
		return this;
	}
}
