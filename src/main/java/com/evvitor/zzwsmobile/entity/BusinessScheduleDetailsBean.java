/*
 * Holds one step of a business progress timeline. The constructor sets all three fields at once,
 * and the setters allow later changes.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 业务进度详情的一个步骤：步骤名称、完成时间和是否已完成
 */
public class BusinessScheduleDetailsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String scheduleStatus;
	private String scheduleTime;
	/**
	 * True once the step is done; it is read through getStatus rather than an is-prefixed getter.
	 */
	private boolean status;

	public BusinessScheduleDetailsBean(String scheduleStatus, String scheduleTime, boolean status) {
		this.scheduleStatus = scheduleStatus;
		this.scheduleTime = scheduleTime;
		this.status = status;
	}

	public String getScheduleStatus() {
		return scheduleStatus;
	}

	public void setScheduleStatus(String scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	public String getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(String scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
