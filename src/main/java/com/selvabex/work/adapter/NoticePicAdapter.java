/*
 * Shows the chosen photos as square cells, followed by one add cell. getCount reports one more
 * than the photo count, and getItem returns null for that last slot. renderData draws either a
 * local photo or the add icon, depending on whether the position falls inside the list. Cell
 * height comes from itemSize, which starts as a density-based guess. The caller must pass the grid
 * to initItemSize so the cells become as tall as the columns are wide.
 */
package com.selvabex.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.beans.Photo;
import com.selvabex.hepin.R;

import java.util.List;

/**
 * 布置作业里的图片格子：已选图片的缩略图，最后一格是“添加图片”。
 * 格子是正方形，边长按网格的宽度和列数算出。
 */
public class NoticePicAdapter extends AbstractAdapter<Photo> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/** 格子边长（像素），网格布局好之前先用 80dp */
	private int itemSize;

	public NoticePicAdapter(Context context, List<Photo> list) {
		super(context, list);
		imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
		options = AsycnImageLoad.getDeflautOptions();
		// 80dp converted to pixels and truncated by the int cast; on a density of 2.0 this gives
		// 160 px.
		itemSize = (int) (80 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 网格每次布局后按它的宽度重算格子边长，变了才刷新。
	 */
	public void initItemSize(final GridView gridView) {
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The usable width leaves out the grid's left and right padding.
				int width = gridView.getWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
				int columns = gridView.getNumColumns();
				// Skips passes where the grid has no width yet or reports no positive column
				// count, which also keeps the division below away from zero.
				if (width <= 0 || columns <= 0) {
					return;
				}
				// The width minus the gaps between columns, shared equally: 720 px, 3 columns and
				// 10 px spacing give (720 - 20) / 3 = 233 px.
				int size = (width - gridView.getHorizontalSpacing() * (columns - 1)) / columns;
				// Refreshing only on a change keeps the loop from repeating, since the refresh
				// lays the grid out again and fires this listener once more.
				if (size > 0 && size != itemSize) {
					itemSize = size;
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 图片数加一，最后一格是添加按钮
	 */
	@Override
	public int getCount() {
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<Photo> list) {
		View item = holder.getView(View.class, R.id.photo_item_view);
		// The height is itemSize and the width fills the column, so the cell is square once
		// itemSize equals the column width.
		item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));

		ImageView img = holder.getView(ImageView.class, R.id.img);
		if (position < list.size()) {
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Removes the add background that a recycled add cell may still carry.
			img.setBackgroundResource(0);
			imageLoader.displayImage("file://" + list.get(position).getPath(), img, options);
		} else {
			// 复用的格子可能还在加载图片，先取消，免得盖住添加按钮
			imageLoader.cancelDisplayTask(img);
			img.setScaleType(ImageView.ScaleType.CENTER);
			img.setBackgroundResource(R.drawable.add_pic_bg);
			img.setImageResource(R.drawable.add_pic);
		}
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.notice_add_adp_item;
		resInfo.initIds = new int[] { R.id.photo_item_view, R.id.img };

		return resInfo;
	}
}
