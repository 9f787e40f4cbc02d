/*
 * Lists photo albums as rows showing the album name with its photo count and a cover thumbnail
 * loaded from the first photo's local file. The constructor gets a shared loader from
 * AsycnImageLoad and applies a small-memory configuration only if that loader was not yet
 * initialized. It then builds one set of display options, placeholder images included, that every
 * row uses.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.beans.PhotoAlbum;
import com.selvabex.hepin.R;

import java.util.List;

public class AlbumAllAdapter extends AbstractAdapter<PhotoAlbum> {

	/**
	 * This default is replaced in the constructor by the loader from AsycnImageLoad.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public AlbumAllAdapter(Context context, List<PhotoAlbum> list) {
		super(context, list);

		this.imageLoader = AsycnImageLoad.getDefaultImageLoader(context);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheExtraOptions(120, 120).build();
		// An ImageLoader instance is initialized only once, so when it is already set up this
		// config is dropped and the earlier one stays in effect.
		if (!imageLoader.isInited()) {
			imageLoader.init(config);
		}

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).showStubImage(R.drawable.pictures_no)
				.showImageForEmptyUri(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.pictures_no)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<PhotoAlbum> list) {
		PhotoAlbum photoAlbum = list.get(position);

		TextView album_name = holder.getView(TextView.class, R.id.album_name);
		ImageView album_photo = holder
				.getView(ImageView.class, R.id.album_photo);

		// The label is the name plus the count, e.g. an album named Trip with 12 photos shows
		// "Trip(12)".
		album_name.setText(photoAlbum.getName() + "("
				+ photoAlbum.photoList.size() + ")");
		imageLoader.displayImage("file://"
				+ photoAlbum.photoList.get(0).getPath(), album_photo, options);
		
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();

		resInfo.layout = R.layout.item_album_all_listview;
		resInfo.initIds = new int[] { R.id.album_photo, R.id.album_name };

		return resInfo;
	}

}
