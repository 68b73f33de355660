package com.welsatro.ningbo.traffic.ui.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Thin wrapper over the Universal-Image-Loader singleton (initialised by the application).
 */
public class ImageLoaderUtil {

	private static DisplayImageOptions defaultOptions;

	private static DisplayImageOptions getDefaultOptions() {
		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return defaultOptions;
	}

	/**
	 * 加载图片（不显示），结果交给 listener，用于预加载广告图
	 */
	public static void loadImage(String uri, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(uri, getDefaultOptions(), listener);
	}

	/**
	 * 显示图片；options 为 null 时使用默认的内存+磁盘缓存，listener 可为 null
	 */
	public static void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, imageView,
				options != null ? options : getDefaultOptions(), listener);
	}
}
