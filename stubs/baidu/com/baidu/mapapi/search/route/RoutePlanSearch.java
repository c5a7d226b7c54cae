// Stand-in for the Baidu route search (a map server): the route is the straight line between the two
// nodes; a search with a missing node finds nothing. The answer comes on the main looper to the listener
// set by then.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		LatLng[] ends = ends(option, result);
		if (ends != null) {
			result.lines.add(new DrivingRouteLine(ends[0], ends[1]));
		}
		answer(() -> listener.onGetDrivingRouteResult(result));
	}

	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		LatLng[] ends = ends(option, result);
		if (ends != null) {
			result.lines.add(new TransitRouteLine(ends[0], ends[1]));
		}
		answer(() -> listener.onGetTransitRouteResult(result));
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		LatLng[] ends = ends(option, result);
		if (ends != null) {
			result.lines.add(new WalkingRouteLine(ends[0], ends[1]));
		}
		answer(() -> listener.onGetWalkingRouteResult(result));
	}

	public void bikingSearch(BikingRoutePlanOption option) {
		final BikingRouteResult result = new BikingRouteResult();
		LatLng[] ends = ends(option, result);
		if (ends != null) {
			result.lines.add(new BikingRouteLine(ends[0], ends[1]));
		}
		answer(() -> listener.onGetBikingRouteResult(result));
	}

	private void answer(final Runnable call) {
		handler.post(() -> {
			if (listener != null) {
				call.run();
			}
		});
	}

	/** The points of the two ends, or null (and the result marked not found) when a node is missing. */
	private LatLng[] ends(RoutePlanOption<?> option, SearchResult result) {
		LatLng from = option.from == null ? null : option.from.location();
		LatLng to = option.to == null ? null : option.to.location();
		if (from == null || to == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return null;
		}
		return new LatLng[] { from, to };
	}
}
