/*
 * Keeps one static ImageLoader and a static set of display options. `init` fills both, so it must
 * run before any `LoadImage` call or `mImageLoader` is still null. Images shown through the view
 * overloads use the launcher icon while loading, for an empty URI and on failure. They are cached
 * in memory and on disk and decoded as RGB_565.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanmevel.doctorcerebral.R;

public class ImageLoaderHelper {
	
	private static ImageLoader mImageLoader;
	private static DisplayImageOptions options;
	
	/**
	 * The config limits memory caching to 2×1024×1024 = 2,097,152 bytes. It limits the disk cache
	 * to 20 MB and 100 files. Five threads run at below-normal priority, and LIFO order serves the
	 * most recent request first.
	 */
	public static void init(Context context){
		// 使用ImageLoaderConfiguration.Builder()创建ImageLoaderConfiguration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(320, 240) // 即保存的每个缓存文件的最大长宽
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2*1024*1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(20 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		
		// `options` is built here, so it is also null until `init` runs.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.decodingOptions(new BitmapFactory.Options())
				.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
				.build();
		// Initialises the shared library singleton. Any other class that uses
		// `ImageLoader.getInstance()` sees this configuration.
		mImageLoader=ImageLoader.getInstance();
		mImageLoader.init(config);		
	}
	
	public static ImageLoader getmImageLoader() {
		return mImageLoader;
	}
	
	/**
	 * Both view overloads apply the shared `options`, so the launcher icon is the placeholder.
	 */
	public static void LoadImage(String url,ImageView view){
		mImageLoader.displayImage(url, view, options);
	}

	public static void LoadImage(String url, ImageView imageView,ImageLoadingListener listener) {

		mImageLoader.displayImage(url, imageView, options,listener);
		
	}

	/**
	 * This overload has no view. The loader's default options apply instead of `options`, and the
	 * bitmap is only handed to the listener.
	 */
	public static void LoadImage(String url, ImageLoadingListener listener) {
		mImageLoader.loadImage(url, listener);
	}
	
}
