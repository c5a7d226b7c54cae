// Stand-in for the Baidu location client (a device): reports the position set in the system property
// "baidu.location" as "latitude,longitude[,city[,address]]" on the main looper once started, again each
// scan span (1 s or more); the address is the position's own text "lat,lng" when the setting names none.
// With no setting there is no fix and nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String setting = System.getProperty("baidu.location");
			if (!started || setting == null) {
				return;
			}
			String[] parts = setting.split(",");
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			String city = parts.length > 2 ? parts[2].trim() : null;
			String address = parts.length > 3 ? parts[3].trim() : new LatLng(lat, lng).toString();
			BDLocation location = new BDLocation(lat, lng, city, option.needAddress ? address : null);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored here. The SDK's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
