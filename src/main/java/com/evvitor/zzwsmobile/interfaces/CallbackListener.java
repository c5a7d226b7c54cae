/*
 * Single-method callback that delivers one string code to its implementer.
 */
package com.evvitor.zzwsmobile.interfaces;

/**
 * 回调函数返回
 * 
 */
public interface CallbackListener {
	public void put(String code);
}
