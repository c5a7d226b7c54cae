/*
 * Callback that receives a message string paired with a jid string.
 */
package com.evvitor.zzwsmobile.interfaces;

public interface ChatMessageListener {
	void put(String jid,String message);
}
