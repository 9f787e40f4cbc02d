package com.selvabex.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.beans.Photo;
import com.selvabex.beans.PhotoAlbum;
import com.selvabex.hepin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册中的一个文件夹，点击图片选中/取消，完成后返回，选中的图片在Variables.selectedPhotoList里
 */
public class AlbumOneActivity extends BaseActivity implements View.OnClickListener {

	private GridView gridView;
	private PhotoAdapter adapter;
	private List<Photo> photoList = new ArrayList<Photo>();
	/**
	 * 进入时已选的图片，返回(不点完成)时恢复
	 */
	private List<Photo> oldSelectedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_one);
		oldSelectedList = new ArrayList<Photo>(Variables.selectedPhotoList);
		initAll();
	}

	private void initAll() {
		if (Variables.allPhotoAlbumList == null) {
			Variables.allPhotoAlbumList = queryAlbums();
		}
		int position = getIntent().getExtras().getInt("position");
		String name = "相册";
		// 设备上没有图片时没有相册，显示空的网格
		if (position < Variables.allPhotoAlbumList.size()) {
			PhotoAlbum album = Variables.allPhotoAlbumList.get(position);
			photoList = album.photoList;
			name = album.getName();
		}
		initViews(name);
	}

	/**
	 * 从MediaStore读取所有图片，按所在文件夹分组
	 */
	private List<PhotoAlbum> queryAlbums() {
		Map<String, PhotoAlbum> albums = new LinkedHashMap<String, PhotoAlbum>();
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataIndex);
				File folder = new File(path).getParentFile();
				String key = folder == null ? "" : folder.getPath();
				PhotoAlbum album = albums.get(key);
				if (album == null) {
					album = new PhotoAlbum(folder == null ? "" : folder.getName());
					albums.put(key, album);
				}
				Photo photo = new Photo();
				photo.setPath(path);
				album.photoList.add(photo);
			}
			cursor.close();
		}
		return new ArrayList<PhotoAlbum>(albums.values());
	}

	private void initViews(String name) {
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText(name);
		head_title.setVisibility(View.VISIBLE);
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("完成");
		right_tv.setVisibility(View.VISIBLE);
		setOnClickListener(this, R.id.left_rela, R.id.right_tv);

		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new PhotoAdapter(this, photoList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Photo photo = photoList.get(position);
			if (photo.isSelected()) {
				Variables.selectedPhotoList.remove(photo);
			} else {
				Variables.selectedPhotoList.add(photo);
			}
			photo.setSelected(!photo.isSelected());
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * 不点完成就返回：恢复进入时的选择(列表对象不变，调用者持有它)
	 */
	private void cancel() {
		for (Photo photo : Variables.selectedPhotoList) {
			photo.setSelected(false);
		}
		Variables.selectedPhotoList.clear();
		Variables.selectedPhotoList.addAll(oldSelectedList);
		for (Photo photo : oldSelectedList) {
			photo.setSelected(true);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			cancel();
			break;
		case R.id.right_tv:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * 一格一张图片，右上角标记是否选中
	 */
	private static class PhotoAdapter extends AbstractAdapter<Photo> {
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		public PhotoAdapter(Context context, List<Photo> list) {
			super(context, list);
			imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.showStubImage(R.drawable.pictures_no)
					.showImageForEmptyUri(R.drawable.pictures_no)
					.showImageOnFail(R.drawable.pictures_no)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.build();
		}

		@Override
		public void renderData(int position, DataViewHolder holder, List<Photo> list) {
			Photo photo = list.get(position);
			ImageView photo_iv = holder.getView(ImageView.class, R.id.photo);
			ImageView selected_iv = holder.getView(ImageView.class, R.id.selected_iv);
			imageLoader.displayImage("file://" + photo.getPath(), photo_iv, options);
			// 选中的图片变暗并打勾
			if (photo.isSelected()) {
				selected_iv.setImageResource(R.drawable.pictures_selected);
				photo_iv.setColorFilter(Color.parseColor("#77000000"));
			} else {
				selected_iv.setImageResource(R.drawable.picture_unselected);
				photo_iv.setColorFilter(null);
			}
		}

		@Override
		public ResInfo getResInfo() {
			ResInfo resInfo = new ResInfo();
			resInfo.layout = R.layout.item_album_one_gridview;
			resInfo.initIds = new int[] { R.id.photo, R.id.selected_iv };
			return resInfo;
		}
	}
}
