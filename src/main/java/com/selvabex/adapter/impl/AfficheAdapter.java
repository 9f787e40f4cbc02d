/*
 * Shows school news rows with the item's head text, point text and a date cut down to its part
 * before the first space. Only display views are declared, so rows get no click handling from the
 * base adapter.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;

import java.util.List;

public class AfficheAdapter extends AbstractAdapter<SchoolNews> {

	public AfficheAdapter(Context context, List<SchoolNews> list) {
		super(context, list);
	}

	/**
	 * Keeps the text before the first space, e.g. "day time" gives "day"; a string with no space
	 * comes back whole, a leading space gives "", and a null date throws.
	 */
	private String changeDate(String date) {
		return date.split(" ")[0];
	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<SchoolNews> list) {

		SchoolNews schoolNews = list.get(position);
		TextView news_title = holder.getView(TextView.class, R.id.news_title);
		TextView news_content = holder.getView(TextView.class, R.id.news_content);
		TextView news_date = holder.getView(TextView.class, R.id.news_date);
		news_title.setText(schoolNews.getNewslist_head());
		news_content.setText(schoolNews.getNewslist_point());
		news_date.setText(changeDate(schoolNews.getNewslist_time()));
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.item_affiche_lv;
		resInfo.initIds = new int[]{R.id.news_title,R.id.news_content,R.id.news_date};

		return resInfo;
	}
}
