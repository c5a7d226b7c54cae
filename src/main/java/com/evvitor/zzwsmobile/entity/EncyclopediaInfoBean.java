/*
 * Serializable pairing of a title string with a list of EncyclopediaYkInfoBean items.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 水知识页面封装了重要的公告展示和新闻通告展示存有二个字段标识和一个集合实例
 */
public class EncyclopediaInfoBean implements Serializable {
	private static final long serialVersionUID = -5220316675600287390L;
	/**
	 * 新闻通告的实体类的实例
	 */
	private List<EncyclopediaYkInfoBean> ykNewsInfos;
	/**
	 * 功能标识
	 */
	private String appTitle = "";

	/**
	 * Returns null until setYkNewsInfos runs, since the list field has no default.
	 */
	public List<EncyclopediaYkInfoBean> getYkNewsInfos() {
		return ykNewsInfos;
	}

	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list show
	 * through.
	 */
	public void setYkNewsInfos(List<EncyclopediaYkInfoBean> ykNewsInfos) {
		this.ykNewsInfos = ykNewsInfos;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	@Override
	public String toString() {
		return "EncyclopediaInfoBean [ykNewsInfos=" + ykNewsInfos
				+ ", appTitle=" + appTitle + "]";
	}

}
