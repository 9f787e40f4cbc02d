/*
 * Binds a list of image URLs to cells through AbstractAdapter. getResInfo names the cell layout
 * and the single view id to look up. renderData asks the shared image loader to load the URL at
 * each position into that view asynchronously, using the default display options.
 */
package com.selvabex.work.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.hepin.R;

import java.util.List;

/**
 * 作业详情里的图片条，每个网址一张缩略图。
 */
public class GalleryAdapter extends AbstractAdapter<String> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public GalleryAdapter(Context context, List<String> urls) {
		super(context, urls);
		imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
		options = AsycnImageLoad.getDeflautOptions();
	}

	@Override
	public void renderData(int position, DataViewHolder holder, List<String> list) {
		ImageView galley_itme = holder.getView(ImageView.class, R.id.galley_itme);
		// The position indexes the list passed in by the base class, so the cell order follows the
		// URL order.
		imageLoader.displayImage(list.get(position), galley_itme, options);
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.notice_gallery_adp_item;
		resInfo.initIds = new int[] { R.id.galley_itme };

		return resInfo;
	}
}
