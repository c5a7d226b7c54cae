/*
 * Wraps the image loader's singleton behind one shared instance. getinstance initialises the
 * loader with the default configuration when it finds it uninitialised, so it must be called
 * before any display method. Each display method starts an asynchronous load into the ImageView
 * with its own options: disk and memory cache, memory only with a placeholder, or rounded corners
 * with a placeholder.
 */
package com.evvitor.zzwsmobile.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows images (http URLs or "file://" paths) through Universal-Image-Loader, initialising the
 * loader with its defaults if nobody has configured it yet.
 */
public class ImageLoaderUtils {
	/**
	 * Created once under the class lock in getinstance and shared after that.
	 */
	private static ImageLoaderUtils instance;
	/**
	 * Shared by every getImage call; it sets no placeholder images.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	private ImageLoaderUtils() {
	}

	public static synchronized ImageLoaderUtils getinstance(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// The application context is preferred so the loader's configuration doesn't hold on
			// to an activity; the given context is used only when it is null.
			Context appContext = context.getApplicationContext();
			loader.init(ImageLoaderConfiguration
					.createDefault(appContext != null ? appContext : context));
		}
		if (instance == null) {
			instance = new ImageLoaderUtils();
		}
		return instance;
	}

	/**
	 * 加载图片，缓存到内存和磁盘
	 */
	public void getImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/**
	 * 加载图片，只缓存到内存；加载中、地址为空或失败时显示默认图片
	 */
	public void getImageNoDisc(ImageView imageView, String uri, int defaultImage) {
		// Options are built on each call because the placeholder image varies from call to call.
		DisplayImageOptions noDiscOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage).cacheInMemory(true)
				.cacheOnDisk(false).build();
		ImageLoader.getInstance().displayImage(uri, imageView, noDiscOptions);
	}

	/**
	 * 加载圆角图片；加载中、地址为空或失败时显示默认图片
	 * 
	 * @param cornerRadius
	 *            :圆角半径(像素)
	 */
	public void getRoundedImage(ImageView imageView, String uri,
			int defaultImage, int cornerRadius) {
		// The displayer rounds the corners when the bitmap is set, using cornerRadius in pixels as
		// given.
		DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
		ImageLoader.getInstance().displayImage(uri, imageView, roundedOptions);
	}
}
