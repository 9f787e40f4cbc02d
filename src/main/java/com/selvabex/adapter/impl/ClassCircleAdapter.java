/*
 * Shows class-circle posts in a list, with each row filled by renderData from one SchoolNews. The
 * constructor fetches a shared image loader and display options once. Every bind either starts an
 * image load or cancels any pending one and hides the picture, so a recycled row never keeps an
 * earlier post's image.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;

import java.util.List;

/**
 * 班级圈的一条博文：标题、摘要、日期，有配图时显示配图。
 */
public class ClassCircleAdapter extends AbstractAdapter<SchoolNews> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ClassCircleAdapter(Context context, List<SchoolNews> list) {
		super(context, list);
		imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
		options = AsycnImageLoad.getDeflautOptions();
	}

	/**
	 * "2015-08-14 14:34:00" 只留日期 "2015-08-14"
	 */
	private String changeDate(String date) {
		// Keeps the part before the first space, so "2015-08-14 14:34:00" becomes "2015-08-14". A
		// value with no space comes back whole, and the date must not be null.
		return date.split(" ")[0];
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<SchoolNews> list) {
		SchoolNews news = list.get(position);
		holder.getView(TextView.class, R.id.news_title).setText(news.getNewslist_head());
		holder.getView(TextView.class, R.id.news_content).setText(news.getNewslist_point());
		holder.getView(TextView.class, R.id.news_date).setText(changeDate(news.getNewslist_time()));

		ImageView news_pic = holder.getView(ImageView.class, R.id.news_pic);
		// 没有配图的博文不占图片的位置; the school's default logo counts as no picture, as on the home covers.
		if (TextUtils.isEmpty(news.getNewslist_image())
				|| news.getNewslist_image().equals(SchoolNews.DEFAULT_LOGO)) {
			// Cancels any load an earlier post started on this recycled ImageView, so that load
			// cannot later put its picture into a hidden view.
			imageLoader.cancelDisplayTask(news_pic);
			news_pic.setVisibility(View.GONE);
		} else {
			// VISIBLE has to be set here because a recycled row may have been hidden by the branch
			// above.
			news_pic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(news.getNewslist_image(), news_pic, options);
		}
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.item_classcirlce_lv;
		// These are the ids that renderData fetches through the holder.
		resInfo.initIds = new int[] { R.id.news_title, R.id.news_content, R.id.news_date, R.id.news_pic };

		return resInfo;
	}
}
