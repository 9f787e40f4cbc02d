// A small stand-in of the slide-list library's adapter type; that library is served by no registry here.
package com.roamer.slidelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.example.swiplistview.R;

/**
 * 滑动列表的适配器基类：每行由一个前视图和最多两个背视图（左、右）叠成，
 * 背视图在下，前视图在上。子类给出各自的布局，在 getView 里用 createConvertView 建行。
 */
public abstract class SlideBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;

	public SlideBaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/** 前视图的布局 */
	public abstract int getFrontViewId(int position);

	/** 左背视图的布局，0 表示没有 */
	public abstract int getLeftBackViewId(int position);

	/** 右背视图的布局，0 表示没有 */
	public abstract int getRightBackViewId(int position);

	/**
	 * 建一行：FrameLayout 里先放背视图，再放前视图，并给它们的根换上滑动列表认得的 id
	 * （所以根上不要放要查找的 id）。背视图的 layout_gravity 取自它自己的布局。
	 */
	protected View createConvertView(int position) {
		FrameLayout item = new FrameLayout(mContext);

		int leftId = getLeftBackViewId(position);
		if (leftId != 0) {
			View left = mInflater.inflate(leftId, item, false);
			left.setId(R.id.slide_id_left_back_view);
			left.setVisibility(View.INVISIBLE);
			item.addView(left);
		}

		int rightId = getRightBackViewId(position);
		if (rightId != 0) {
			View right = mInflater.inflate(rightId, item, false);
			right.setId(R.id.slide_id_right_back_view);
			right.setVisibility(View.INVISIBLE);
			item.addView(right);
		}

		View front = mInflater.inflate(getFrontViewId(position), item, false);
		front.setId(R.id.slide_id_front_view);
		item.addView(front);

		return item;
	}
}
