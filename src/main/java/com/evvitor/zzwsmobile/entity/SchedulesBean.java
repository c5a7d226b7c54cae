/*
 * A serializable step in handling a case: the case id it belongs to and the step's time, both text
 * and null until set.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * queryProgress 返回的一个处理步骤：工单号和步骤时间
 */
public class SchedulesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String caseId;
	private String stepTime;

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getStepTime() {
		return stepTime;
	}

	public void setStepTime(String stepTime) {
		this.stepTime = stepTime;
	}

}
