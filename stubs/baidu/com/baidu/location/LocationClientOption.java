// Stand-in for the Baidu location SDK's options: kept as given; the scan span repeats the fix.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;
	boolean needAddress;

	public void setOpenGps(boolean open) {
	}

	/**
	 * Ignored here. The SDK converts its fixes to this coordinate type.
	 */
	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setLocationMode(LocationMode mode) {
	}
}
