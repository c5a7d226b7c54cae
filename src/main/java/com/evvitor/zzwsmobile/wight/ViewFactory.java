/*
 * Builds one carousel page: an ImageView stretched with FIT_XY, whose image is requested from url
 * through ImageLoaderUtils with R.drawable.placeholder passed along.
 */
package com.evvitor.zzwsmobile.wight;

import android.content.Context;
import android.widget.ImageView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.ImageLoaderUtils;

/**
 * 轮播图的页面
 */
public class ViewFactory {

	/**
	 * 显示网络图片的ImageView，铺满页面
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderUtils.getinstance(context).getImageNoDisc(imageView, url, R.drawable.placeholder);
		return imageView;
	}
}
