/*
 * Holds one process-wide reference per callback type in static fields, so one screen can register
 * a listener and other code can fetch and call it later. Each setter replaces the previous
 * listener, and each getter returns whatever was last set, or null if nothing has been set yet, so
 * callers must check for null before use.
 */
package com.evvitor.zzwsmobile.util;

import com.evvitor.zzwsmobile.interfaces.CallbackListener;
import com.evvitor.zzwsmobile.interfaces.ChatMessageListener;
import com.evvitor.zzwsmobile.interfaces.NotificationCallBack;
import com.evvitor.zzwsmobile.interfaces.NotificationTwoCallBack;
import com.evvitor.zzwsmobile.interfaces.WateCallBack;

public class ChatInterfaceManager 
{

	/**
	 * Public, so it can be read or written directly as well as through the setter and getter
	 * below.
	 */
	public static ChatMessageListener receiveChat = null;

	private static ChatInterfaceManager manager = null;

	/**
	 * Creates a single instance on first call. The instance carries no state of its own, since
	 * every field and every accessor is static.
	 */
	public static ChatInterfaceManager getInstance() {
		if (manager == null) {
			manager = new ChatInterfaceManager();
		}
		return manager;
	}

	/**
	 * 密码文件接口回调监听
	 */
	private static CallbackListener listener;

	/**
	 * 注销聊天界面回调
	 */
	private static WateCallBack callback = null;
	
	
	/**
	 * 接收消息回调
	 */
	private static NotificationCallBack notification = null;
	
	
	/**
	 * 接收消息回调
	 */
	private static NotificationTwoCallBack two_notication = null;

	public static void setNotificationTwoCallBackListener(NotificationTwoCallBack listener)
	{
		two_notication = listener;
	}
	
	public static NotificationTwoCallBack getNotificationTwoCallBackListener()
	{
		return two_notication;
	}
	
	
	/**
	 * 设置接收消息回调
	 */
	public static void setNotificationCallBackListener(NotificationCallBack listener)
	{
		notification = listener;
	}
	
	
	/**
	 * 获取接受消息回调
	 */
	public static NotificationCallBack getNotificationCallBackListener()
	{
		return notification;
	}
	
	/**
	 * 接收消息回调
	 */
	public static void setReceiverChatListener(ChatMessageListener listener) {
		receiveChat = listener;
	}

	/**
	 * 获取接收消息
	 */
	public static ChatMessageListener getReceiverChatListener() {
		return receiveChat;
	}

	/**
	 * 密码文件回调函数
	 */
	public static void setCallbackListener(CallbackListener listener) {
		ChatInterfaceManager.listener = listener;
	}

	/**
	 * 获取回调监听
	 */
	public static CallbackListener getCallbackListener() {
		return listener;
	}

	
	/**
	 * 注销聊天监听
	 */
	public static void setWateCallBackListener(WateCallBack listener)
	{
		callback = listener;
	}
	
	
	public static WateCallBack getWateCallBackListener() {
		return callback;
	}
	
	
}
