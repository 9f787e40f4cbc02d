/*
 * Wraps the library's usage-frequency memory cache and keeps a reverse map from each cached bitmap
 * to its key. The map is updated on put, remove and clear, so a bitmap's key can be found again
 * from the bitmap alone.
 */
package com.selvabex.asycn;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按使用频率淘汰的内存缓存，另外记录 图片 -> 缓存key 的对应关系，
 * 供 ImageLoaderPro.WrapDisplayer 找回原图的key
 */
public class MyUsingFreLimtedMenoryCache extends UsingFreqLimitedMemoryCache {

	/** 弱引用key：图片被回收后对应记录自动消失 */
	private final Map<Bitmap, String> uriMap = Collections.synchronizedMap(new WeakHashMap<Bitmap, String>());

	public MyUsingFreLimtedMenoryCache(int sizeLimit) {
		super(sizeLimit);
	}

	@Override
	public boolean put(String key, Bitmap value) {
		boolean put = super.put(key, value);
		synchronized (uriMap) {
			// Drops any bitmap already mapped to this key, so each key is held by at most one
			// bitmap. Iterating the values view of a synchronized map requires holding its lock.
			uriMap.values().removeAll(Collections.singleton(key));
			uriMap.put(value, key);
		}
		return put;
	}

	@Override
	public void remove(String key) {
		super.remove(key);
		synchronized (uriMap) {
			uriMap.values().removeAll(Collections.singleton(key));
		}
	}

	@Override
	public void clear() {
		super.clear();
		uriMap.clear();
	}

	/**
	 * Returns the live map, so callers that iterate it must synchronize on it.
	 */
	public Map<Bitmap, String> getUriMap() {
		return uriMap;
	}
}
