/*
 * Binds school news rows (headline, date and thumbnail) for a list. Thumbnails go through
 * `ImageLoaderPro` with a display wrapper keyed "round" that draws rounded corners of radius 10. A
 * placeholder image is shown for empty or failed URIs. The date text keeps only its date part.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.asycn.ImageLoaderPro;
import com.selvabex.asycn.MyRoundedBitmapDisplayer;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;

import java.util.List;

public class NewsListAdapter2 extends AbstractAdapter<SchoolNews> {
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoaderPro imageLoaderPro;
	private ImageLoaderPro.WrapDisplayer displayer;
	
	public NewsListAdapter2(Context context, List<SchoolNews> data) {
		super(context, data);
		// Uses the corner-image loader. `ImageLoaderPro` wraps that loader, and the "round"
		// displayer it returns is also set in `options`, so images shown through `options` get the
		// rounded display.
		imageLoader=AsycnImageLoad.getForCornerImageLoader(context);
		imageLoaderPro=ImageLoaderPro.getInstance(imageLoader, context);
		displayer=imageLoaderPro.getDisplayer("round").setBitmapDisplayer(new MyRoundedBitmapDisplayer(10));
		// Caches in memory and on disk, and decodes as RGB_565 with in-sample scaling, which keeps
		// list bitmaps small.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true).showImageForEmptyUri(R.drawable.album_default_loading_pic)
		.showImageOnFail(R.drawable.album_default_loading_pic)
		.displayer(displayer)
		.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
	
	/**
	 * 转换时间格式，只保留日期部分
	 * @param date 格式: 2015-08-14 14:34:00
	 * @return
	 */
	private String changeDate(String date){
		// Keeps the text before the first space, so a date and time separated by a space become
		// just the date. A value with no space is returned unchanged.
		return date.split(" ")[0];
	}
	
	@Override
	public void renderData(int position, DataViewHolder holder, List<SchoolNews> data) {
		SchoolNews news=data.get(position);
		TextView news_title=holder.getView(TextView.class, R.id.news_title);
		TextView news_date=holder.getView(TextView.class, R.id.news_date);
		ImageView news_pic=holder.getView(ImageView.class, R.id.news_pic);
		news_title.setText(news.getNewslist_head());
		news_date.setText(changeDate(news.getNewslist_time()));
		// Loads through `imageLoaderPro`, not `imageLoader`, so the "round" wrapper set up in the
		// constructor applies.
		imageLoaderPro.displayImage(news.getNewslist_image(), news_pic, options);
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo=new ResInfo();
		resInfo.layout=R.layout.item_news_listview2;
		resInfo.initIds=new int[]{R.id.news_title,R.id.news_date,R.id.news_pic};
		return resInfo;
	}
}
