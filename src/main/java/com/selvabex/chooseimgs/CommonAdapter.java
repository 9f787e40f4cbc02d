/*
 * Base list adapter in which every row uses the same item layout. getView builds a ViewHolder for
 * a new row or takes it from the recycled view's tag, then passes the holder and the row's item to
 * the subclass's convert. The data list is kept by reference, so changes to it show after the
 * adapter is notified.
 */
package com.selvabex.chooseimgs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每一项用同一个布局，子类只需在 convert 中填数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder(mContext, parent, mItemLayoutId);
		} else {
			// The ViewHolder constructor sets this tag, so every row view this adapter creates
			// carries its holder.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);
}
