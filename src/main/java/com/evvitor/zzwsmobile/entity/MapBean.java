/*
 * Serializable location record with a name, address, phone and a longitude/latitude pair. Its only
 * constructor takes all five values, and toString shows just the name and coordinates.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 *地图位置实体类
 */
public class MapBean implements Serializable {

	/**
	 * Fixed serial version; changing it breaks reading of instances serialized before.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 名称
	 */
	private String mapName = "";
	/**
	 * 地址
	 */
	private String mapAddress = "";

	/**
	 * 电话
	 */
	private String mapTell = "";

	/**
	 * 经度
	 */
	private double mapLongitude;
	/**
	 * 纬度
	 */
	private double mapLatitude;

	/**
	 * Argument order is name, address, longitude, latitude, phone. Swapping the two doubles still
	 * compiles but moves the point.
	 */
	public MapBean(String mapName, String mapAddress, double mapLongitude,
			double mapLatitude, String mapTell) {
		super();
		this.mapName = mapName;
		this.mapAddress = mapAddress;
		this.mapLongitude = mapLongitude;
		this.mapLatitude = mapLatitude;
		this.mapTell = mapTell;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public double getMapLongitude() {
		return mapLongitude;
	}

	/**
	 * Coordinates are plain doubles with no range check, so any value is stored.
	 */
	public void setMapLongitude(double mapLongitude) {
		this.mapLongitude = mapLongitude;
	}

	public double getMapLatitude() {
		return mapLatitude;
	}

	public void setMapLatitude(double mapLatitude) {
		this.mapLatitude = mapLatitude;
	}

	@Override
	public String toString() {
		return "MapBean [mapName=" + mapName + ", mapLongitude="
				+ mapLongitude + ", mapLatitude=" + mapLatitude + "]";
	}

	public String getMapAddress() {
		return mapAddress;
	}

	public void setMapAddress(String mapAddress) {
		this.mapAddress = mapAddress;
	}

	public String getMapTell() {
		return mapTell;
	}

	public void setMapTell(String mapTell) {
		this.mapTell = mapTell;
	}

}
