/*
 * A serializable holder with only a title, one row of a type chooser.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 选择类型列表的一项
 */
public class BillDeblockBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
