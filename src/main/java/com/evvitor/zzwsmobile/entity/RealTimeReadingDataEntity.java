/*
 * A serializable pair of a meter reading's time and its content, both kept as the server's text
 * with no parsing, and null until set.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 实时抄表数据的一行
 */
public class RealTimeReadingDataEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;
	private String content;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
