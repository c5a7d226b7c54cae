/*
 * Wraps a Baidu LocationClient to report the device's location. map() creates the client, applies
 * the options and starts it, then registers this object as the listener. Each fix then arrives in
 * onReceiveLocation, which forwards a non-empty address, the city and the coordinates to the
 * MapLocation callback. stopMap() halts the updates.
 */
package com.evvitor.zzwsmobile.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evvitor.zzwsmobile.interfaces.MapLocation;

public class Map_Util implements BDLocationListener {
	public LocationClient mLocationClient;
	private Context context;
	private String addres;
	private String cityname;
	private MapLocation mLocation_address;
	private double mLatitude;
	// 经度
	private double mLongitude;

	public Map_Util(Context context, MapLocation mLocation_address) {
		this.context = context;
		this.mLocation_address = mLocation_address;
	}

	/**
	 * Must run first, because LocationModel and stopMap work on the client created here;
	 * LocationModel dereferences mLocationClient without a null check.
	 */
	public void map() {

		mLocationClient = new LocationClient(context);
		LocationModel();
		mLocationClient.registerLocationListener(this);

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		try {
			mLongitude = location.getLongitude();
			mLatitude = location.getLatitude();
			cityname = location.getCity();
			MLog.e("lgh", "mLatitude：" + mLatitude + "mLongitude：" + mLongitude
					+ "cityname：" + cityname + "addres：" + addres);
			// A null address string throws here; the catch below logs it, so no callback is made
			// for that fix.
			addres = location.getAddrStr().toString();
			if (!TextUtils.isEmpty(addres)) {
				mLocation_address.map_callback(addres, cityname, mLatitude,
						mLongitude);
			}

		} catch (Exception e) {
			MLog.e("lgh", "地图：" + e.toString());
		}

	}

	public void LocationModel() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Requests a fix every 100000 ms, that is every 100 seconds, with address lookup switched
		// on below so getAddrStr has data.
		option.setScanSpan(100000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Does nothing if map() was never called.
	 */
	public void stopMap() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}

	}
}
