/*
 * A serializable version record: where to download the app, plus its version code and name.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * APP 版本信息（mobileAppVersion）
 */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String downloadPath;
	/**
	 * An int, so two versions compare as numbers; it is 0 until set, and JsonUtil's mapping also
	 * leaves it 0 when the field is absent.
	 */
	private int versionCode;
	private String versionName;

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
