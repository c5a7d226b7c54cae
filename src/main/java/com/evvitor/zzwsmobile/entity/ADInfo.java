/*
 * A plain serializable holder for one carousel entry, filled through its setters; each field is
 * null until set.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 首页轮播图的一项：图片地址、点击后打开的链接和标题
 */
public class ADInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The link opened on a tap, separate from imageUrl, which is the picture shown.
	 */
	private String url;
	private String imageUrl;
	private String title;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
