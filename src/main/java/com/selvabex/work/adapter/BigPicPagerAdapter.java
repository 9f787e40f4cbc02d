package com.selvabex.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.beans.Photo;

import java.util.List;

/**
 * 已选图片的大图翻页，每页一张全屏图片，从本地路径加载。
 */
public class BigPicPagerAdapter extends PagerAdapter {

	private Context context;
	private List<Photo> photoList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public BigPicPagerAdapter(Context context, List<Photo> photoList) {
		this.context = context;
		this.photoList = photoList;
		imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
		options = AsycnImageLoad.getDeflautOptions();
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(Color.BLACK);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imageLoader.displayImage("file://" + photoList.get(position).getPath(), imageView, options);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
