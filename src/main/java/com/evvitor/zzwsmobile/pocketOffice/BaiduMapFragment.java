/*
 * Lets the user pick an address on a map and returns it to the calling activity. onCreateView
 * wires up the map, a GeoCoder and Map_Util, and map_callback centres the map on the located
 * position. A tap on the map or on a point of interest starts a reverse geocode, and
 * onGetReverseGeoCodeResult marks the spot and keeps its address in addressStr. The confirm button
 * returns addressStr with result code 0 only after a lookup has succeeded. The map view follows
 * the fragment's pause, resume and destroy calls.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.ZZWSMobileApplication;
import com.evvitor.zzwsmobile.interfaces.MapLocation;
import com.evvitor.zzwsmobile.util.Map_Util;

/**
 * 地图选址:点击地图选一个点，显示它的地址，确定后把地址（"address"）以结果码0交回
 */
public class BaiduMapFragment extends BaseFragment implements View.OnClickListener,
		OnGetGeoCoderResultListener, BaiduMap.OnMapClickListener, MapLocation {
	/**
	 * Shows the last resolved address; map_callback's parameter of the same name shadows this
	 * field inside that method.
	 */
	private TextView address;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Reverse geocoder, created in onCreateView and released in onDestroy; its results reach
	 * onGetReverseGeoCodeResult because this fragment is registered as its listener.
	 */
	private GeoCoder mSearch;
	private Map_Util map;
	/**
	 * 选中的地址
	 */
	private String addressStr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.baidumap_address, container, false);
		address = (TextView) view.findViewById(R.id.map_text);
		view.findViewById(R.id.map_surebtn).setOnClickListener(this);
		view.findViewById(R.id.map_back).setOnClickListener(this);
		mMapView = (MapView) view.findViewById(R.id.map_map);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapClickListener(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 定位到当前位置
		map = new Map_Util(ZZWSMobileApplication.getInstance(), this);
		// Starts locating, and the result comes back through map_callback; that callback does not
		// set addressStr, so the user still has to tap a point.
		map.map();
		return view;
	}

	@Override
	public void map_callback(String address, String city, double latitude, double longitude) {
		// Only moves the map centre to the given coordinates.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
	}

	@Override
	public void onMapClick(LatLng point) {
		// The lookup is asynchronous: the address arrives later in onGetReverseGeoCodeResult, and
		// addressStr keeps its previous value until then.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// A tapped point of interest is treated like a plain map tap at its position, and
		// returning true marks the tap as handled.
		onMapClick(poi.getPosition());
		return true;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed lookup keeps the previous marker and address, so confirming still returns the
		// last good result.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未能找到结果");
			return;
		}
		// Clearing first removes the previous marker, so only the latest choice is shown.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		address.setText(result.getAddress());
		addressStr = result.getAddress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_back:
			getActivity().finish();
			break;
		case R.id.map_surebtn:
			// addressStr stays null until the first successful reverse geocode.
			if (addressStr == null) {
				showToast("请在地图上选择地址");
				break;
			}
			Intent data = new Intent();
			data.putExtra("address", addressStr);
			// The caller reads the chosen address from the "address" extra under result code 0.
			getActivity().setResult(0, data);
			getActivity().finish();
			break;
		}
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
		// Releases the map view, the locating helper and the geocoder; none of them may be used
		// after this.
		mMapView.onDestroy();
		map.stopMap();
		mSearch.destroy();
		super.onDestroy();
	}
}
