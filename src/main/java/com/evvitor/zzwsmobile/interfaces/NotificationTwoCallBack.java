/*
 * Second single-method callback of the same shape, delivering one message string.
 */
package com.evvitor.zzwsmobile.interfaces;

/**
 * notification获取数据返回接口
 * 
 */
public interface NotificationTwoCallBack {
	public void put(String message);
}
