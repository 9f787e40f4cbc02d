/*
 * Base dialog that keeps a map from view id to view: subclasses register views with setView, and
 * callers fetch them by id with getView. It also defines the click listener type shared by dialogs
 * built on it, with an optional init hook.
 */
package com.selvabex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.HashMap;

/**
 * 自定义dialog基类, 缓存布局中的view, 通过getView取得
 */
public abstract class AbstractDialog extends Dialog {

	private HashMap<Integer, View> mapView = new HashMap<Integer, View>();

	public AbstractDialog(Context context, int theme) {
		super(context, theme);
	}

	protected void setView(int id, View v) {
		mapView.put(id, v);
	}

	/**
	 * The cast is unchecked: clazz only fixes the return type. A wrong class fails with
	 * ClassCastException at the caller, and an id never registered returns null.
	 */
	@SuppressWarnings("unchecked")
	public <V> V getView(Class<V> clazz, int id) {
		return (V) mapView.get(id);
	}

	/**
	 * dialog的点击监听
	 * init在dialog创建后(显示前)调用一次, 用于初始化view
	 */
	public static abstract class OnCustomDialogListener {

		public abstract void onClick(View v, AbstractDialog dialog);

		public void init(AbstractDialog dialog) {
		}
	}
}
