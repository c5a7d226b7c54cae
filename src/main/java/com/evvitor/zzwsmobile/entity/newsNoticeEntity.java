/*
 * Holds one news item, its id, title, send date, status, image link and content, plus an optional
 * list of FingerpostBean items under data; StaticList keeps lists of this type for news and for
 * the home carousel images. Unlike WaterNoticeEntity it is not Serializable, and no field has an
 * initializer, so every field starts null.
 */
package com.evvitor.zzwsmobile.entity;

import java.util.List;

/*"fileId": "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee",
 "newsTitle": "标题",
 "sendDate": "2013-11-11 11:11:11",
 "newsStatus": "在用",
 "imageUrl": "#",
 "newsContent": "#",
 "data":api*/
public class newsNoticeEntity {

    private String fileId;
	private String newsTitle;
	private String sendDate;
	private String newsStatus;
	private String imageUrl;
	private String newsContent;
	/**
	 * Not set by the six-argument constructor, so it stays null until setData is called and
	 * readers must check for null before iterating.
	 */
	private List<FingerpostBean> data;
	
	public newsNoticeEntity() {
		super();
	}
	

	public newsNoticeEntity(String fileId, String newsTitle, String sendDate,
			String newsStatus, String imageUrl, String newsContent) {
		super();
		this.fileId = fileId;
		this.newsTitle = newsTitle;
		this.sendDate = sendDate;
		this.newsStatus = newsStatus;
		this.imageUrl = imageUrl;
		this.newsContent = newsContent;
	}
	
	
	/**
	 * Returns the stored list itself, so changes made through it show up in this entity.
	 */
	public List<FingerpostBean> getData() {
		return data;
	}

	public void setData(List<FingerpostBean> data) {
		this.data = data;
	}
	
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
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getNewsStatus() {
		return newsStatus;
	}
	public void setNewsStatus(String newsStatus) {
		this.newsStatus = newsStatus;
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


	/**
	 * data is printed through the list's own toString, which lists each element in turn, or as
	 * null when it was never set.
	 */
	@Override
	public String toString() {
		return "newsNoticeEntity [fileId=" + fileId + ", newsTitle="
				+ newsTitle + ", sendDate=" + sendDate + ", newsStatus="
				+ newsStatus + ", imageUrl=" + imageUrl + ", newsContent="
				+ newsContent + ", data=" + data + "]";
	}

	
	
	
}
