/*
 * Shows one point on a Baidu map and lets the user pick another by tapping. init reads latitude,
 * longitude and an address from the host activity's intent extras, centres the map there with a
 * marker and shows the address. Map and POI taps send the tapped coordinate to the shared
 * GeoCoder, whose reverse-geocode callback replaces the marker, recentres the map and updates the
 * address text. MyLocationListenner sends only the first fix it receives to the same GeoCoder.
 * Pause, resume and destroy are forwarded to the MapView, and destroy also releases the GeoCoder
 * and marker bitmap.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

public class BaiduMapPointShowFragment<MyLocation> extends BaseFragment
		implements View.OnClickListener, OnGetGeoCoderResultListener {
	private TextView address;
	private ImageView back;
	private RelativeLayout sure;
	private double latitude, longitude;
	// 定位相关
	private LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared after the first fix, so only that fix triggers a reverse geocode and camera move;
	 * later fixes only update the location indicator.
	 */
	private boolean isFirstLoc = true;
	private GeoCoder mSearch = null;
	private LatLng ptCenter;
	private BitmapDescriptor markerIcon;
	private OverlayOptions markOption;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.baidumap_address, container, false);
		init(view);
		return view;
	}

	private void init(View view) {
		address = (TextView) view.findViewById(R.id.map_text);
		sure = (RelativeLayout) view.findViewById(R.id.map_surebtn);
		back = (ImageView) view.findViewById(R.id.map_back);
		mMapView = (MapView) view.findViewById(R.id.map_map);

		// The intent must carry an extras Bundle or this line throws; a coordinate key that is
		// absent reads as 0.0 from getDouble.
		latitude = getActivity().getIntent().getExtras().getDouble("latitude");
		longitude = getActivity().getIntent().getExtras().getDouble("longitude");
		String addressStr = getActivity().getIntent().getExtras().
				getString("address");
		address.setText(addressStr);

		sure.setOnClickListener(this);
		back.setOnClickListener(this);
		mBaiduMap = mMapView.getMap();
		// Every map or POI tap handled by this listener starts a reverse geocode whose answer
		// arrives in onGetReverseGeoCodeResult.
		mBaiduMap.setOnMapClickListener(listener);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		ptCenter = new LatLng(latitude, longitude);
		BaiduMapOptions options = new BaiduMapOptions().mapStatus(
				new MapStatus.Builder().target(ptCenter).build());

		// Moves the camera straight to the passed-in point, without animation, before its marker
		// is added.
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ptCenter);
		mBaiduMap.setMapStatus(update);
		markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		MarkerOptions markerOption = new MarkerOptions().position(ptCenter)
				.icon(markerIcon);
		mBaiduMap.addOverlay(markerOption);
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location == null || mMapView == null) {
				return;
			}

			// Copies the fix's accuracy radius, heading and coordinates into the data that drives
			// the map's own-location indicator.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置获取到的方向信息
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			if (null != locData) {
				mBaiduMap.setMyLocationData(locData);
			}

			if (isFirstLoc) {
				LatLng ptCenter = new LatLng(location.getLatitude(),
						location.getLongitude());
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
				isFirstLoc = false;
				LatLng latLng = new LatLng(location.getLatitude(),
						location.getLongitude());

				MapStatusUpdate msu = MapStatusUpdateFactory
						.newLatLng(latLng);
				mBaiduMap.animateMapStatus(msu);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code leaves the current marker and address unchanged and only
		// shows a toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Clearing removes every overlay, including the marker from init, so at most one marker
		// remains after each successful lookup.
		mBaiduMap.clear();
		markOption = new MarkerOptions()
				.position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_marka));
		mBaiduMap.addOverlay(markOption);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		address.setText(result.getAddress());

	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the map view, releases the GeoCoder and recycles the bitmap created in init;
		// none of them may be used after this point.
		mMapView.onDestroy();
		mSearch.destroy();
		markerIcon.recycle();
	}

	BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {

		@Override
		public void onMapClick(LatLng point) {
			// Both callbacks reverse-geocode the tapped coordinate, and the geocoder's returned
			// location, not the raw tap, decides where the marker goes.
			LatLng ptCenter = new LatLng(point.latitude, point.longitude);
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			LatLng ptCenter = new LatLng(arg0.getPosition().latitude, arg0
					.getPosition().longitude);
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));
			return true;
		}
	};
}
