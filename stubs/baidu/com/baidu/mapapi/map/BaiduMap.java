// Stand-in for the Baidu map controller (a renderer): holds the overlays, the status, the user's location
// and the info window it is given, and turns a tap on its view into a marker or map click.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
	private float maxZoom = 21f, minZoom = 3f;
	private OnMarkerClickListener markerListener;
	private OnMapClickListener mapListener;
	private boolean myLocationEnabled;
	private MyLocationData myLocation;
	private InfoWindow infoWindow;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		status = new MapStatus(status.target, Math.max(min, Math.min(max, status.zoom)));
	}

	public void setMapStatus(MapStatusUpdate update) {
		LatLng target = update.target != null ? update.target : status.target;
		float zoom = update.zoom != null ? update.zoom : status.zoom;
		status = new MapStatus(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
		view.requestLayout();
	}

	/**
	 * Applied at once here. The SDK animates the change.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	/** The overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public void clear() {
		overlays.clear();
		showInfoWindow(null);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
	}

	/** The user's location shown on the map, null while showing it is off. */
	public MyLocationData getMyLocationData() {
		return myLocationEnabled ? myLocation : null;
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.showWindow(window);
	}

	/** A tap at a point of the view: on a marker's icon (the newest first) or else on the map. */
	void tap(float x, float y) {
		Projection projection = getProjection();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof Marker) {
				Marker marker = (Marker) overlays.get(i);
				Point p = projection.toScreenLocation(marker.getPosition());
				// A fixed box stands in for the icon's bounds that the SDK tests: 48 pixels wide,
				// centred on the point, reaching 48 pixels up from it. No tap here ever reaches
				// onMapPoiClick.
				if (Math.abs(p.x - x) <= 24 && y <= p.y && y >= p.y - 48) {
					if (markerListener != null) {
						markerListener.onMarkerClick(marker);
					}
					return;
				}
			}
		}
		if (infoWindow != null) {
			showInfoWindow(null);
		}
		if (mapListener != null) {
			mapListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
		}
	}
}
