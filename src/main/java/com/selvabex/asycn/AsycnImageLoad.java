/*
 * Builds Universal Image Loader settings: a loader configuration with a 6 MB custom memory cache,
 * MD5-named disc cache files and newest-first task order, plus display options that differ only in
 * their placeholder drawable. The two loader getters both initialise the library's shared
 * ImageLoader singleton with the same configuration and return it. ImageLoaderPro casts the
 * loader's memory cache to MyUsingFreLimtedMenoryCache, so it relies on one of these
 * configurations having been used first.
 */
package com.selvabex.asycn;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selvabex.hepin.R;

public class AsycnImageLoad {

	/**
	 * 获取默认配置图片框架
	 */
	public static ImageLoaderConfiguration getDeflautConfiguration(Context context){
		// Thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3; the cache limit is 6 * 1024 *
		// 1024 = 6291456 bytes; LIFO means the most recently queued request is loaded first.
		return new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.memoryCache(new MyUsingFreLimtedMenoryCache(6 * 1024 * 1024))// 6M
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.memoryCacheExtraOptions(240, 400)// 设置最大宽高
			.build();
	}
	/**
	 * 获取默认配置
	 */
	public static DisplayImageOptions getDeflautOptions(){
		
		// RGB_565 stores two bytes per pixel, and IN_SAMPLE_INT decodes with a whole-number
		// downsampling factor.
		return new DisplayImageOptions.Builder()
			.cacheInMemory(true)// 内存缓存
			.cacheOnDisc(true)// sd卡缓存
			.showStubImage(R.drawable.album_default_loading_pic)
			.showImageForEmptyUri(R.drawable.album_default_loading_pic)
			.showImageOnFail(R.drawable.album_default_loading_pic)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	}
	
	/**
	 * 获取头像配置
	 */
	public static DisplayImageOptions getHeadPicOptions(){
		
		// Same settings as getDeflautOptions, except that the loading, empty-URI and failure cases
		// all show the user avatar drawable.
		return new DisplayImageOptions.Builder()
			.cacheInMemory(true)// 内存缓存
			.cacheOnDisc(true)// sd卡缓存
			.showStubImage(R.drawable.user)
			.showImageForEmptyUri(R.drawable.user)
			.showImageOnFail(R.drawable.user)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	}
	
	/**
	 * 创建imageloader
	 */
	public static ImageLoader getDefaultImageLoader(Context context){
		
		// Behaves the same as getForCornerImageLoader: both pass getForCornerConfiguration, which
		// matches getDeflautConfiguration field for field.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(getForCornerConfiguration(context));
		
		return imageLoader;
	}
	
	public static ImageLoader getForCornerImageLoader(Context context){
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(getForCornerConfiguration(context));
		
		return imageLoader;
	}
	
	public static ImageLoaderConfiguration getForCornerConfiguration(Context context){
		return new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
			.memoryCache(new MyUsingFreLimtedMenoryCache(6 * 1024 * 1024))// 6M
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.memoryCacheExtraOptions(240, 400)// 设置最大宽高
			.build();
	}
}
