/*
 * A serializable holder for a photo waiting to upload: a thumbnail path, the encoded image text, a
 * file name and a selection flag.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 * 待上传的照片，select 为 true 表示未选中
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String thumbnailPath;
	private String imageEncrypt;
	private String imageName;
	/**
	 * Defaults to false, which by this class's meaning counts as selected.
	 */
	private boolean select;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImageEncrypt() {
		return imageEncrypt;
	}

	public void setImageEncrypt(String imageEncrypt) {
		this.imageEncrypt = imageEncrypt;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
