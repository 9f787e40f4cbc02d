package com.selvabex.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * View工具
 */
public class ViewUtils {

	/**
	 * 去掉列表滑到边缘时的光晕
	 */
	public static void clearEdgeFlowDrawable(AbsListView listView) {
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * view的宽: 已布局取实际宽, 否则测量, 都为0时返回def
	 */
	public static int getViewWidth(View view, int def) {
		int width = view.getWidth();
		if (width <= 0) {
			measure(view);
			width = view.getMeasuredWidth();
		}
		return width > 0 ? width : def;
	}

	/**
	 * view的高: 已布局取实际高, 否则测量, 都为0时返回def
	 */
	public static int getViewHeight(View view, int def) {
		int height = view.getHeight();
		if (height <= 0) {
			measure(view);
			height = view.getMeasuredHeight();
		}
		return height > 0 ? height : def;
	}

	/**
	 * 布局参数给了固定大小时按它测量, 否则不限大小
	 */
	private static void measure(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int w = lp != null ? lp.width : 0;
		int h = lp != null ? lp.height : 0;
		view.measure(w > 0 ? View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				h > 0 ? View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}
}
