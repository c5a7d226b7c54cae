/*
 * Keeps four lists in public static fields so one part of the app can read what another part
 * stored; each stays null until its setter runs or the field is assigned directly, and imageList
 * and newsList share the element type newsNoticeEntity.
 */
package com.evvitor.zzwsmobile.entity;

import java.util.List;

public class StaticList {
   public static List<WaterNoticeEntity> noticeList;
   public static List<newsNoticeEntity> newsList;
   //进度回执集合
   public static List<ProgressEntity> progressList;
   //首页轮播图片
   public static List<newsNoticeEntity> imageList;
   
	/**
	 * Getters return the stored list itself, not a copy, so changes made through the returned
	 * reference are seen by every other reader.
	 */
	public static List<WaterNoticeEntity> getNoticeList() {
		return noticeList;
	}
	public static void setNoticeList(List<WaterNoticeEntity> noticeList) {
		StaticList.noticeList = noticeList;
	}
	public static List<newsNoticeEntity> getNewsList() {
		return newsList;
	}
	public static void setNewsList(List<newsNoticeEntity> newsList) {
		StaticList.newsList = newsList;
	}
	public static List<ProgressEntity> getProgressList() {
		return progressList;
	}
	public static void setProgressList(List<ProgressEntity> progressList) {
		StaticList.progressList = progressList;
	}
	public static List<newsNoticeEntity> getImageList() {
		return imageList;
	}
	public static void setImageList(List<newsNoticeEntity> imageList) {
		StaticList.imageList = imageList;
	}
}
