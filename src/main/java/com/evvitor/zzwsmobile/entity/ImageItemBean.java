/*
 * Serializable record of one photo: path, thumbnail path, name, an encoded string and the noSelect
 * flag. The path and name strings default to "" and noSelect to false, while imageEncrypt has no
 * default and reads null until set.
 */
package com.evvitor.zzwsmobile.entity;

import java.io.Serializable;

/**
 *照片信息，照片是否显示，照片ascii码加密
 */
public class ImageItemBean implements Serializable {
	/**
	 * Fixed serial version; changing it breaks reading of instances serialized before.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 路径
	 */
	private String ImagePath = "";
	/**
	 * 是否显示
	 */
	private boolean noSelect = false;
	/**
	 * 缩略路径
	 */
	private String thumbnailPath = "";
	/**
	 * 照片ASCII码加密
	 */
	private String imageEncrypt;

	/**
	 * 图片名称
	 */
	private String ImageName = "";

	public String getImageName() {
		return ImageName;
	}

	public void setImageName(String imageName) {
		// The field name is capitalized and the parameter's is not, so the assignment needs no
		// this prefix.
		ImageName = imageName;
	}

	public String getImageEncrypt() {
		return imageEncrypt;
	}

	public void setImageEncrypt(String imageEncrypt) {
		this.imageEncrypt = imageEncrypt;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public boolean isNoSelect() {
		return noSelect;
	}

	public void setNoSelect(boolean noSelect) {
		this.noSelect = noSelect;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	@Override
	public String toString() {
		return "ImageItemBean [ImagePath=" + ImagePath + ", noSelect="
				+ noSelect + ", thumbnailPath=" + thumbnailPath
				+ ", imageEncrypt=" + imageEncrypt + ", ImageName=" + ImageName
				+ "]";
	}

}
