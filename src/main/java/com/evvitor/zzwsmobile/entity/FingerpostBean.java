/*
 * Has no fields; it only gives list items a serializable type.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 新闻的 data 列表项，客户端不读取其内容
 */
public class FingerpostBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
