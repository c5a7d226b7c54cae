// Stand-in for a biking route search's result.
package com.baidu.mapapi.search.route;

public class BikingRouteResult extends RouteResult<BikingRouteLine> {
}
