/*
 * Declares only two private string fields, name and path, with no accessors.
 */
package com.evvitor.zzwsmobile.entity;

public class ImageEntity {
	private String name,//图片名称
			path;//图片路径

}
