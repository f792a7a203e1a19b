package com.framework.app.component.utils;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Sets up universal-image-loader and builds its display options.
 */
public final class ImageLoaderUtil {

	/** Disk cache size: 50 MB. */
	private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;
	/** Corner radius of round images, in pixels. */
	private static final int ROUND_RADIUS = 360;

	private ImageLoaderUtil() {
	}

	/** Initialises the global ImageLoader with a memory and a disk cache. */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(DISK_CACHE_SIZE)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/** Options that show drawableRes while loading, for an empty uri and on failure. */
	public static DisplayImageOptions getDisplayImageOptions(int drawableRes) {
		return baseBuilder()
				.showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes)
				.showImageOnFail(drawableRes)
				.build();
	}

	/** Options without a placeholder image. */
	public static DisplayImageOptions getNotShowDisplayImageOptions() {
		return baseBuilder().build();
	}

	/** Like getDisplayImageOptions, drawing the image with round corners. */
	public static DisplayImageOptions getRoundDisplayImageOptions(int drawableRes) {
		return baseBuilder()
				.showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes)
				.showImageOnFail(drawableRes)
				.displayer(new RoundedBitmapDisplayer(ROUND_RADIUS))
				.build();
	}

	/** The image loader's uri of a local file (file://...). */
	public static String getUriFromLocalFile(File file) {
		return ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
	}

	private static DisplayImageOptions.Builder baseBuilder() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
}
