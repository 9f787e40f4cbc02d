/*
 * Pages full-screen pictures in a ViewPager from a single list of URI strings. The public
 * constructor turns Photo paths into file URIs, while ofUrls takes ready addresses; both end in
 * the private constructor, which fetches the shared image loader and options. Each page is a new
 * ImageView that is added to the container and handed to the loader. destroyItem removes that
 * view, and isViewFromObject can compare by identity because the view is itself the page key.
 */
package com.selvabex.work.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.beans.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图翻页，每页一张全屏图片，按地址异步加载：已选图片从本地路径，作业图片从网络地址。
 */
public class BigPicPagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> uris;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public BigPicPagerAdapter(Context context, List<Photo> photoList) {
		this(toUris(photoList), context);
	}

	/**
	 * 网络地址的图片
	 */
	public static BigPicPagerAdapter ofUrls(Context context, List<String> urls) {
		return new BigPicPagerAdapter(urls, context);
	}

	/**
	 * The parameter order is swapped from the public constructor because (Context, List<String>)
	 * would have the same erasure as (Context, List<Photo>) and would not compile.
	 */
	private BigPicPagerAdapter(List<String> uris, Context context) {
		this.context = context;
		this.uris = uris;
		imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
		options = AsycnImageLoad.getDeflautOptions();
	}

	private static List<String> toUris(List<Photo> photoList) {
		List<String> uris = new ArrayList<String>();
		for (Photo photo : photoList) {
			uris.add("file://" + photo.getPath());
		}
		return uris;
	}

	@Override
	public int getCount() {
		return uris.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The load runs asynchronously, so the view is returned at once and is filled in when the
		// image arrives.
		imageLoader.displayImage(uris.get(position), imageView, options);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
