/*
 * Holds one notice made of two field groups: the stop-prefixed fields together with dates,
 * hotline, sender, picture id, status fields and coordinates, all starting as "", and the
 * news-style fields fileId, newsTitle, sendDate, newsStatus, imageUrl and newsContent, which have
 * no initializer and start as null. The six-argument constructor fills only the news-style group,
 * so the other group stays empty and flag stays false until their setters run. Being Serializable
 * lets a notice be passed whole, and toString prints both groups together on one line.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/*"fileId": "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee",
 "newsTitle": "标题",
 "sendDate": "2013-11-11 11:11:11",
 "newsStatus": "在用",
 "imageUrl": "#",
 "newsContent": "#"*/
public class WaterNoticeEntity implements Serializable{

	/**
	 * Kept at 1L so serialized notices stay readable while the field set stays compatible;
	 * changing it makes notices written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private  String  startDate="";
	private  String  remark="";
	private  String  stopStatus="";
	private  String  hotLine="";
	private  String  sendStatus="";
	private  String  pictureId="";
	private  String  applyDate="";
    private  String  sendMan ="";
    private  String  stopContent="";
    private  String  stopArea="";
    private  String  stopTitle ="";
    private  String  stopType="";
    private  String  stopDateBegin="";
    private  String  stopDateEnd="";
    
    /**
     * Coordinates are stored as text, so callers must parse them before use, and an unset value is
     * "", which fails numeric parsing.
     */
    private String  longtitude =   "";   
    private String  latitude =   "";
    /**
     * Starts false and changes only through setFlag; the class itself only stores it and prints
     * it.
     */
    private boolean flag=false;
	
	
	public String getLongtitude() {
		return longtitude;
	}
	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStopStatus() {
		return stopStatus;
	}
	public void setStopStatus(String stopStatus) {
		this.stopStatus = stopStatus;
	}
	public String getHotLine() {
		return hotLine;
	}
	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}
	public String getSendStatus() {
		return sendStatus;
	}
	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}
	public String getPictureId() {
		return pictureId;
	}
	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}
	public String getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public String getSendMan() {
		return sendMan;
	}
	public void setSendMan(String sendMan) {
		this.sendMan = sendMan;
	}
	public String getStopContent() {
		return stopContent;
	}
	public void setStopContent(String stopContent) {
		this.stopContent = stopContent;
	}
	public String getStopArea() {
		return stopArea;
	}
	public void setStopArea(String stopArea) {
		this.stopArea = stopArea;
	}
	public String getStopTitle() {
		return stopTitle;
	}
	public void setStopTitle(String stopTitle) {
		this.stopTitle = stopTitle;
	}
	public String getStopType() {
		return stopType;
	}
	public void setStopType(String stopType) {
		this.stopType = stopType;
	}
	public String getStopDateBegin() {
		return stopDateBegin;
	}
	public void setStopDateBegin(String stopDateBegin) {
		this.stopDateBegin = stopDateBegin;
	}
	public String getStopDateEnd() {
		return stopDateEnd;
	}
	public void setStopDateEnd(String stopDateEnd) {
		this.stopDateEnd = stopDateEnd;
	}
	/**
	 * These six fields have no initializer, so with the no-argument constructor their getters
	 * return null, unlike the "" defaults of the fields above.
	 */
	private String fileId;
	private String newsTitle;
	private String sendDate;
	private String newsStatus;
	private String imageUrl;
	private String newsContent;
	
	
	public WaterNoticeEntity() {
		super();
	}
	/**
	 * Sets only the six news-style fields; every other String keeps its "" default and flag stays
	 * false.
	 */
	public WaterNoticeEntity(String fileId, String newsTitle, String sendDate,
			String newsStatus, String imageUrl, String newsContent) {
		super();
		this.fileId = fileId;
		this.newsTitle = newsTitle;
		this.sendDate = sendDate;
		this.newsStatus = newsStatus;
		this.imageUrl = imageUrl;
		this.newsContent = newsContent;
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
	 * Prints the news-style fields first and the others after them; unset news-style fields print
	 * as null while unset others print nothing, for example "fileId=null" next to "startDate=,".
	 */
	@Override
	public String toString() {
		return "WaterNoticeEntity [fileId=" + fileId + ", newsTitle="
				+ newsTitle + ", sendDate=" + sendDate + ", newsStatus="
				+ newsStatus + ", imageUrl=" + imageUrl + ", newsContent="
				+ newsContent + ", startDate=" + startDate + ", remark="
				+ remark + ", stopStatus=" + stopStatus + ", hotLine="
				+ hotLine + ", sendStatus=" + sendStatus + ", pictureId="
				+ pictureId + ", applyDate=" + applyDate + ", sendMan="
				+ sendMan + ", stopContent=" + stopContent + ", stopArea="
				+ stopArea + ", stopTitle=" + stopTitle + ", stopType="
				+ stopType + ", stopDateBegin=" + stopDateBegin
				+ ", stopDateEnd=" + stopDateEnd + ", longtitude=" + longtitude
				+ ", latitude=" + latitude + ", flag=" + flag + "]";
	}
	
}
