/*
 * Callback that reports a pair of ints: a total and a current value.
 */
package com.evvitor.zzwsmobile.interfaces;

public interface WateCallBack {
	public void put(int total, int current);
}
