/*
 * Fills the column picker with column names from NewsMenu and shows an entry arrow only for
 * columns that have sub-columns.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.beans.NewsMenu;
import com.selvabex.hepin.R;

import java.util.List;

/**
 * 选择发布位置的栏目列表：显示栏目名，还有下级栏目的行显示进入箭头。
 */
public class UploadPopupAdapter extends AbstractAdapter<NewsMenu> {

	public UploadPopupAdapter(Context context, List<NewsMenu> list) {
		super(context, list);
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<NewsMenu> list) {
		NewsMenu newsMenu = list.get(position);
		TextView news_item_tv = holder.getView(TextView.class, R.id.news_item_tv);
		ImageView enter_arrow = holder.getView(ImageView.class, R.id.enter_arrow);

		news_item_tv.setText(newsMenu.getPrograma_name());
		// islast 为 "true" 的是末级栏目，可以直接发布；其余的点进去看下级
		if ("true".equals(newsMenu.getIslast())) {
			// INVISIBLE keeps the arrow's space, so names stay aligned with the rows that show it.
			// Comparing from the literal also makes a null islast count as having sub-columns.
			enter_arrow.setVisibility(View.INVISIBLE);
		} else {
			enter_arrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.item_uploadnews_popup_lv;
		resInfo.initIds = new int[] { R.id.news_item_tv, R.id.enter_arrow };

		return resInfo;
	}
}
