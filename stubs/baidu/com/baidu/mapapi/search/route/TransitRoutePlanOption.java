// Stand-in for a transit route search request: its ends and the city.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption extends RoutePlanOption<TransitRoutePlanOption> {
	String city;

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}
}
