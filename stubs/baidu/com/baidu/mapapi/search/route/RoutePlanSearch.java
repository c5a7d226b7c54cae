// Stand-in for the Baidu route search (a map server): the route is the straight line between the two
// nodes; a search with a missing node finds nothing. The answer comes on the main looper to the listener
// set by then.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.function.BiFunction;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Releases the search: answers still on their way reach no listener. */
	public void destroy() {
		listener = null;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = find(option, new DrivingRouteResult(), DrivingRouteLine::new);
		answer(() -> listener.onGetDrivingRouteResult(result));
	}

	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = find(option, new TransitRouteResult(), TransitRouteLine::new);
		answer(() -> listener.onGetTransitRouteResult(result));
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = find(option, new WalkingRouteResult(), WalkingRouteLine::new);
		answer(() -> listener.onGetWalkingRouteResult(result));
	}

	public void bikingSearch(BikingRoutePlanOption option) {
		final BikingRouteResult result = find(option, new BikingRouteResult(), BikingRouteLine::new);
		answer(() -> listener.onGetBikingRouteResult(result));
	}

	private void answer(final Runnable call) {
		handler.post(() -> {
			if (listener != null) {
				call.run();
			}
		});
	}

	/** The result with the line between the two ends, or marked not found when a node is missing. */
	private static <L extends RouteLine<L>, R extends RouteResult<L>> R find(RoutePlanOption<?> option, R result,
			BiFunction<LatLng, LatLng, L> line) {
		LatLng from = option.from == null ? null : option.from.location();
		LatLng to = option.to == null ? null : option.to.location();
		if (from == null || to == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.lines.add(line.apply(from, to));
		}
		return result;
	}
}
