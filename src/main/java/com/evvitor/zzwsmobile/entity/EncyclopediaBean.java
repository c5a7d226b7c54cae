/*
 * Wraps one group's list of EncyclopediaInfoBean items. The list is null until set and is kept as
 * given, not copied.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分组显示的水知识/办事指南（displayType 为 "01" 时的 newsInfo）
 */
public class EncyclopediaBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<EncyclopediaInfoBean> newsInfo;

	public List<EncyclopediaInfoBean> getNewsInfo() {
		return newsInfo;
	}

	public void setNewsInfo(List<EncyclopediaInfoBean> newsInfo) {
		this.newsInfo = newsInfo;
	}

}
