// Stand-in for the hand-over of a route to the map app: the names of its two ends.
package com.baidu.mapapi.utils.route;

public class RouteParaOption {
	String startName, endName;

	public RouteParaOption startName(String startName) {
		this.startName = startName;
		return this;
	}

	public RouteParaOption endName(String endName) {
		this.endName = endName;
		return this;
	}
}
