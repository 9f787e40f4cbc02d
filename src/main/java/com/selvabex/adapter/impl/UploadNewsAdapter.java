/*
 * Lists the photos picked for a news upload in a sliding list, each row with a thumbnail and
 * description in front and a delete button behind. State lives in the photo list and the isOpen
 * flag; open() and notifyDataSetChanged(list) each change one of them and redraw. Clicks on the
 * reduce and delete controls are not handled here. They go, with the row's position and the list,
 * to the listener registered through setOnAdapterListenner.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.beans.Photo;
import com.selvabex.hepin.R;

import java.util.List;

/**
 * 发布新闻里已选图片的列表：前视图是缩略图和描述，右背视图是删除按钮。
 * open(true) 进入编辑状态，每行左边露出 reduce_iv，点它由外面把这一行滑开。
 */
public class UploadNewsAdapter extends SlideBaseAdapter {

	private List<Photo> list;
	private boolean isOpen;
	private OnAdapterListenner listenner;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public UploadNewsAdapter(Context context, List<Photo> list) {
		super(context);
		this.list = list;
		imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
		options = AsycnImageLoad.getDeflautOptions();
	}

	@Override
	public int getFrontViewId(int position) {
		return R.layout.item_upload_news_above;
	}

	@Override
	public int getLeftBackViewId(int position) {
		// No left back layout is given (0); rows slide only to the right back view.
		return 0;
	}

	@Override
	public int getRightBackViewId(int position) {
		return R.layout.item_upload_news_behind;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when photos are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// createConvertView builds the row from both the front and back layouts, so each id
			// looked up next can be in either one.
			convertView = createConvertView(position);
			holder = new ViewHolder();
			holder.reduce_iv = (ImageView) convertView.findViewById(R.id.reduce_iv);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.pic_desp = (TextView) convertView.findViewById(R.id.pic_desp);
			holder.delete_pic = convertView.findViewById(R.id.delete_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Photo photo = list.get(position);
		holder.pic_desp.setText(photo.getDescription());
		imageLoader.displayImage("file://" + photo.getPath(), holder.photo, options);
		// Set on every bind, so rows redrawn after open() all follow the current flag.
		holder.reduce_iv.setVisibility(isOpen ? View.VISIBLE : View.GONE);

		// 每次绑定都重设监听，点击报告的是这一行现在的位置
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenner != null) {
					// Passes the current list field, so after notifyDataSetChanged(list) clicks
					// report the new list.
					listenner.onAdapterClick(v, position, list);
				}
			}
		};
		// One listener serves both controls, and the receiver tells them apart by v.
		holder.reduce_iv.setOnClickListener(clickListener);
		holder.delete_pic.setOnClickListener(clickListener);

		return convertView;
	}

	/**
	 * 编辑状态：true 显示每行的 reduce_iv，false 隐藏。
	 */
	public void open(boolean isOpen) {
		this.isOpen = isOpen;
		// Redraws every visible row, so reduce_iv appears or hides at once.
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged(List<Photo> list) {
		// Only the reference is replaced; from here on the adapter reads the caller's list
		// directly.
		this.list = list;
		notifyDataSetChanged();
	}

	public void setOnAdapterListenner(OnAdapterListenner listenner) {
		this.listenner = listenner;
	}

	public interface OnAdapterListenner {
		void onAdapterClick(View v, int position, List<Photo> list);
	}

	private static class ViewHolder {
		ImageView reduce_iv;
		ImageView photo;
		TextView pic_desp;
		View delete_pic;
	}
}
