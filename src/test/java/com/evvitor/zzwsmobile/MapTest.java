/*
 * Robolectric tests of the map screens reached from the outlet list: a single outlet's point map,
 * route search by kind, nearby outlets, and picking an address for the water application. The
 * user's location is supplied through the system property "baidu.location" as "lat,lng,city" with
 * an optional fourth street field. It is cleared after each test. map() reads the BaiduMap of the
 * screen's map view, and tap() turns a LatLng into a touch at its projected screen point.
 */
package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.evvitor.zzwsmobile.pocketOffice.BusinessAWaterreq1Fragment;
import com.evvitor.zzwsmobile.pocketOffice.BussinessAWorkadressFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MapTest extends AppTestBase {

	@After
	public void noLocation() {
		// Clearing matters because aRouteNotFoundGoesToTheMapAppOrOnlyTellsSo starts with no
		// location at all.
		System.clearProperty("baidu.location");
	}

	private static BaiduMap map(Activity activity) {
		return ((MapView) activity.findViewById(R.id.map_map)).getMap();
	}

	/** A tap on the map view at a point of the map. */
	private static void tap(Activity activity, LatLng at) {
		MapView view = (MapView) activity.findViewById(R.id.map_map);
		// The projection maps the coordinate to pixels; the down and up events are then sent 10
		// pixels above that point.
		Point p = view.getMap().getProjection().toScreenLocation(at);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
	}

	@Test
	public void outletListShowsAnOutletOnTheMapAndDials() {
		FragmentContainerActivity list = open(BussinessAWorkadressFragment.class, null);
		// The outlet list has 9 rows. Row 0 is the one whose map, dial and route buttons are used
		// below.
		assertEquals(9, ((ListView) list.findViewById(R.id.po_ba_wa_listview)).getCount());
		assertEquals("中心营业厅", text(list, R.id.po_ba_wa_companyname));
		assertEquals("电话：0000-10000001", text(list, R.id.tv_telephone_view));

		// clickRow clicks the child view with the given id inside row 0, not the row itself.
		clickRow(list, R.id.po_ba_wa_listview, 0, R.id.po_ba_wa_seemap);
		Activity point = next(list);
		assertEquals("示例省示例市示例区示例路1号", text(point, R.id.map_text));
		List<Overlay> overlays = map(point).getOverlays();
		assertEquals(1, overlays.size());
		// The single overlay is a marker at the outlet's latitude, and the camera is centred on
		// its longitude.
		assertEquals(27.851041, ((Marker) overlays.get(0)).getPosition().latitude, 1e-9);
		assertEquals(113.158229, map(point).getMapStatus().target.longitude, 1e-9);

		clickRow(list, R.id.po_ba_wa_listview, 0, R.id.po_ba_wa_callphone);
		Intent dial = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI is the shown number with the dash removed: "0000-10000001" becomes
		// "000010000001".
		assertEquals("tel:000010000001", dial.getDataString());
	}

	@Test
	public void eachKindOfRouteRunsFromTheSetLocationToTheOutlet() {
		// Location latitude 27.86, longitude 113.15, city only; with no street field, routes start
		// from these coordinates.
		System.setProperty("baidu.location", "27.86,113.15,株洲");
		FragmentContainerActivity list = open(BussinessAWorkadressFragment.class, null);
		clickRow(list, R.id.po_ba_wa_listview, 0, R.id.po_ba_wa_walkhere);
		Activity route = next(list);
		idle();
		// The route screen shows its destination as "lat,lng" of outlet 0.
		assertEquals("27.851041,113.158229", text(route, R.id.map_text));
		int[] kinds = { R.id.map_drive, R.id.map_bus, R.id.map_walk, R.id.map_bike };
		// Each route kind adds a polyline as the last overlay. Its first point has the set
		// latitude 27.86 and its second point has the outlet's longitude 113.158229.
		for (int kind : kinds) {
			click(route, kind);
			idle();
			List<Overlay> overlays = map(route).getOverlays();
			List<LatLng> line = ((Polyline) overlays.get(overlays.size() - 1)).getPoints();
			assertEquals(27.86, line.get(0).latitude, 1e-9);
			assertEquals(113.158229, line.get(1).longitude, 1e-9);
		}
		// only the last route: its start, its end and the line
		assertEquals(3, map(route).getOverlays().size());
	}

	@Test
	public void aRouteNotFoundGoesToTheMapAppOrOnlyTellsSo() {
		// no location yet: no start, nothing to hand over
		FragmentContainerActivity list = open(BussinessAWorkadressFragment.class, null);
		// Without the property there is no start point, so the search fails and nothing can be
		// handed over.
		clickRow(list, R.id.po_ba_wa_listview, 0, R.id.po_ba_wa_walkhere);
		Activity route = next(list);
		idle();
		click(route, R.id.map_drive);
		idle();
		assertEquals("抱歉，未找到驾车路径结果，尝试调用百度地图", lastToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// A failed search adds nothing; the map keeps its one overlay.
		assertEquals(1, map(route).getOverlays().size());

		// a location named by a street the route search does not know: handed to the map app
		System.setProperty("baidu.location", "27.86,113.15,株洲,示例路100号");
		// A new route screen is opened from the same list row so the new location is read.
		clickRow(list, R.id.po_ba_wa_listview, 0, R.id.po_ba_wa_walkhere);
		route = next(list);
		idle();
		click(route, R.id.map_bus);
		idle();
		Intent handOver = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The origin is the fourth, street field of the property, and the destination the outlet's
		// coordinates. The bus button maps to mode "transit".
		assertEquals("示例路100号", handOver.getData().getQueryParameter("origin"));
		assertEquals("27.851041,113.158229", handOver.getData().getQueryParameter("destination"));
		assertEquals("transit", handOver.getData().getQueryParameter("mode"));
		// biking has no hand-over
		click(route, R.id.map_bike);
		idle();
		assertEquals("抱歉，未找到路径结果", lastToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void nearbyOutletsShowTheUserAndAMarkersWindowLeadsToATransitRoute() {
		System.setProperty("baidu.location", "27.86,113.15,株洲");
		FragmentContainerActivity list = open(BussinessAWorkadressFragment.class, null);
		ListView lv = (ListView) list.findViewById(R.id.po_ba_wa_listview);
		// The view of row 8, the last of the 9 rows, is taken from the adapter and its
		// nearby-branch view is clicked directly.
		lv.getAdapter().getView(8, null, lv).findViewById(R.id.tv_nearby_branch).performClick();
		Activity nearby = next(list);
		idle();
		BaiduMap map = map(nearby);
		// The nearby map holds 8 overlays, and the user's own position is set from the location
		// property.
		assertEquals(8, map.getOverlays().size());
		assertEquals(27.86, map.getMyLocationData().latitude, 1e-9);
		assertEquals(113.15, map.getMyLocationData().longitude, 1e-9);

		Marker outlet = (Marker) map.getOverlays().get(0);
		// Tapping the first marker opens its window, whose judian_tv shows the outlet name.
		tap(nearby, outlet.getPosition());
		assertEquals("中心营业厅", text(nearby, R.id.judian_tv));
		((View) nearby.findViewById(R.id.judian_tv).getParent()).performClick();
		Intent handOver = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The origin is the user's position formatted to six decimals, "27.860000,113.150000", and
		// the destination is the outlet's address text.
		assertEquals("27.860000,113.150000", handOver.getData().getQueryParameter("origin"));
		assertEquals("示例省示例市示例路1号", handOver.getData().getQueryParameter("destination"));
		assertEquals("transit", handOver.getData().getQueryParameter("mode"));
	}

	@Test
	public void anAddressPickedOnTheMapComesBackToTheWaterApplication() {
		System.setProperty("baidu.location", "27.86,113.15,株洲");
		FragmentContainerActivity request = open(BusinessAWaterreq1Fragment.class, null);
		// The picker is started for a result. It is built here from the captured intent so the
		// result can be fed back by hand.
		click(request, R.id.po_ba_wr1_reqareaimg);
		IntentForResult started = shadowOf(request).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(FragmentContainerActivity.class, started.intent).setup().get();
		idle();
		// Confirming before any point is picked only shows a toast and keeps the picker open.
		click(picker, R.id.map_surebtn);
		assertEquals("请在地图上选择地址", lastToast());
		assertFalse(picker.isFinishing());

		// Tapping at 27.87,113.16 picks that point, and the shown text begins with its latitude.
		tap(picker, new LatLng(27.87, 113.16));
		idle();
		assertTrue(text(picker, R.id.map_text).startsWith("27.87"));
		click(picker, R.id.map_surebtn);
		assertTrue(picker.isFinishing());
		assertEquals(0, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		// Feeding the picker's result (code 0) back makes the request screen show the "address"
		// extra in its area field.
		shadowOf(request).receiveResult(started.intent, 0, result);
		assertEquals(result.getStringExtra("address"), text(request, R.id.po_ba_wr1_reqarea));
	}
}
