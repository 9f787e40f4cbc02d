/*
 * Puts a lookup layer in front of a shared ImageLoader. displayImage first tries its own memory
 * cache, then tryLoadBitmap on the disc-cache file, and only then hands the request to the loader.
 * WrapDisplayer wraps another BitmapDisplayer and writes each displayed result back into that
 * memory cache, finding the uri through a bitmap-to-uri map taken from the loader's
 * MyUsingFreLimtedMenoryCache. getInstance keeps a single instance.
 */
package com.selvabex.asycn;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageLoaderPro {

	/** 包装显示器，显示后把新位图按原uri放回内存缓存 */
	public class WrapDisplayer implements BitmapDisplayer {
		
		private BitmapDisplayer disPlayer;

		/**
		 * Must be called before display, which delegates to this displayer; it returns this so it
		 * can be chained after getDisplayer.
		 */
		public WrapDisplayer setBitmapDisplayer(BitmapDisplayer disPlayer) {
			this.disPlayer = disPlayer;
			return this;
		}
		
		@Override
		public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
			Bitmap newBitmap = disPlayer.display(bitmap, imageView, loadedFrom);
			// The lookup uses the incoming bitmap, since uriMap maps bitmaps to uris; a bitmap
			// with no entry is still shown but is not put back in the cache.
			final String uri = uriMap.get(bitmap);
			if(uri != null){
				memoryCache.put(uri, newBitmap);
			}
			return newBitmap;
		}
	}
	static final String TAG = ImageLoaderPro.class.getSimpleName();
	private static ImageLoaderPro instance = null;
	
	/**
	 * MAX_SIZE is 6291456 bytes for the default memory cache; MAX_AGE is 10 * 60 * 1000 = 600000,
	 * passed as the age limit of the default LimitedAgeDiscCache.
	 */
	private static final int MAX_SIZE = 6 * 1024 * 1024; // max memory size
	private static final int MAX_AGE = 10 * 60 * 1000; //max cache age
	/**
	 * One WrapDisplayer per displayer name, created lazily; entries are never removed.
	 */
	private HashMap<String, WrapDisplayer> desDisplayerMap = new HashMap<String, WrapDisplayer>();
	private File cacheDir;
	private MyUsingFreLimtedMenoryCache usingMemoryCache;
	/**
	 * Separate from usingMemoryCache: unless setCache supplies the loader's own cache,
	 * displayImage creates a fresh UsingFreqLimitedMemoryCache here.
	 */
	private MemoryCacheAware<String, Bitmap> memoryCache;
	private DiscCacheAware discCacheAware;
	private ImageLoader imageLoader;
	private Map<Bitmap, String> uriMap;
	
	private ImageLoaderPro(ImageLoader imageLoader, Context context) {
		this.imageLoader = imageLoader;
		cacheDir = StorageUtils.getOwnCacheDirectory(context, "UniversalImageLoader/Cache");
		// Throws ClassCastException unless the loader was initialised with a
		// MyUsingFreLimtedMenoryCache, as the AsycnImageLoad configurations do.
		usingMemoryCache = (MyUsingFreLimtedMenoryCache) imageLoader.getMemoryCache();
		uriMap = usingMemoryCache.getUriMap();
	}
	
	/**
	 * Only the first call's arguments are used; later calls return the existing instance and
	 * ignore theirs.
	 */
	public static ImageLoaderPro getInstance(ImageLoader imageLoader, Context context) {
		if (instance==null){
			synchronized (ImageLoader.class) {
				if(instance == null)
					instance = new ImageLoaderPro(imageLoader, context);
			}
		}
		return instance;
	}
	
	public void setCache(MemoryCacheAware<String, Bitmap> memoryCache, DiscCacheAware discCacheAware) {
		this.memoryCache = memoryCache;
		this.discCacheAware = discCacheAware;
	}
	
	public WrapDisplayer getDisplayer(String name) {
		WrapDisplayer dipDisplayer = desDisplayerMap.get(name);
		if (dipDisplayer == null) {
			dipDisplayer = new WrapDisplayer();
			desDisplayerMap.put(name, dipDisplayer);
		}
		return dipDisplayer;
	}
	
	public void displayImage(final String uri, ImageView imageView, DisplayImageOptions options) {
		if(memoryCache == null)
			memoryCache = new UsingFreqLimitedMemoryCache(MAX_SIZE);
		if(discCacheAware == null)
			discCacheAware = new LimitedAgeDiscCache(cacheDir, MAX_AGE);
		
		// The target size comes from the view, capped at 240 x 400, so the same uri shown at
		// another size gets a separate key.
		ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(imageView, 240, 400);
		String memoryCacheKey = MemoryCacheUtil.generateKey(uri, targetSize);
		Bitmap bitmap = memoryCache.get(memoryCacheKey);
		// A recycled bitmap cannot be drawn, so it counts as a miss.
		if(bitmap != null && !bitmap.isRecycled()){
			imageView.setImageBitmap(bitmap);
			return ;
		}
		File imageFile = discCacheAware.get(uri);
		bitmap = tryLoadBitmap(imageFile);
		if(bitmap != null)
			imageView.setImageBitmap(bitmap);
		else imageLoader.displayImage(uri, imageView, options);
	}

	private Bitmap tryLoadBitmap(File imageFile) {
		return null;
		
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		if(memoryCache != null)
			memoryCache.clear();
	}
	
}
