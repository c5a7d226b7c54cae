// Stand-in for a route search's result: the routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RouteResult<L extends RouteLine<L>> extends SearchResult {
	final List<L> lines = new ArrayList<L>();

	public List<L> getRouteLines() {
		return lines;
	}
}
