// Stand-in for the Baidu map's start options (the app builds them but gives them to no map).
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	/**
	 * Ignored here. The SDK opens the map at this status.
	 */
	public BaiduMapOptions mapStatus(MapStatus status) {
		return this;
	}
}
