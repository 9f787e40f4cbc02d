/*
 * Wraps one inflated row. The constructor inflates the layout and tags the root view with the
 * holder, so CommonAdapter can recover it from a recycled view. Child views are found by id once
 * and then cached. The setters return the holder so calls can be chained.
 */
package com.selvabex.chooseimgs;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvabex.hepin.R;
import com.selvabex.loadImage.ImageLoadHepler;

/**
 * CommonAdapter 的条目缓存：保存条目布局及其子控件，并提供设置图片的方法
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private final ImageLoadHepler hepler;

	public ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot is false: the adapter returns the view, and the list attaches it itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
		// Each holder has its own image loader, created once per inflated row rather than once per
		// bind.
		hepler = new ImageLoadHepler(context, R.drawable.pictures_no);
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 按id取子控件，第一次查找后缓存
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked: asking for the wrong view type fails with ClassCastException at
		// the caller's assignment.
		return (V) view;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	/**
	 * 异步加载本地图片，path 为不带 file:// 的完整路径
	 */
	public ViewHolder setImageByUrl(int viewId, String path) {
		hepler.display(path, (ImageView) getView(viewId));
		return this;
	}
}
