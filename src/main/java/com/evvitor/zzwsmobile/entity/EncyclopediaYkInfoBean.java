/*
 * A serializable holder for one news item in a water-knowledge group: an id, a title, an image
 * address and the body text. Each is kept as text and is null until set.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 水知识分组中的一条新闻
 */
public class EncyclopediaYkInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileId;
	private String newsTitle;
	private String imageUrl;
	private String newsContent;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

}
