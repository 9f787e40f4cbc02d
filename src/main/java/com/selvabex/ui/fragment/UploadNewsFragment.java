/*
 * Shows the photos chosen for upload in a sliding list, where each row can be slid open to delete
 * it or tapped to edit its description in EditTextActivity. Results come back through
 * onActivityResult, keyed by the request codes below. The album, camera and delete paths all point
 * photoList at the shared Variables.selectedPhotoList, so later edits by position land in that
 * shared list.
 */
package com.selvabex.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.roamer.slidelistview.SlideListView;
import com.selvabex.adapter.impl.UploadNewsAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.fragment.BaseFragment;
import com.selvabex.beans.Photo;
import com.selvabex.hepin.R;
import com.selvabex.ui.activity.EditTextActivity;
import com.selvabex.ui.activity.UploadNewsActivity;

import java.util.ArrayList;
import java.util.List;

public class UploadNewsFragment extends BaseFragment {
	/**
	 * Request codes that onActivityResult matches on. DESP is also sent from the item click here.
	 */
	public static final int ALBUM = 1;
	public static final int DESP = 2;
	public static final int CAMERE = 3;
	private SlideListView listview;
	private View view;
	private UploadNewsAdapter adapter;
	/**
	 * Starts empty and is handed to the adapter in initViews, then is replaced by the shared
	 * selected-photo list after an album, camera or delete event.
	 */
	private List<Photo> photoList = new ArrayList<Photo>();

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_upload_list, null);
		initViews();
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initViews() {
		listview = (SlideListView) view.findViewById(R.id.pic_listview);
		adapter = new UploadNewsAdapter(getActivity(), photoList);
		adapter.setOnAdapterListenner(onAdapterListenner);
		listview.setAdapter(adapter);
		listview.setFocusable(false);
		listview.setOnItemClickListener(onItemClickListener);
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position goes into the bundle so that the DESP result can write the edited
			// text back to the same index. The current description is read from the shared list to
			// prefill the editor.
			Intent intent = new Intent(getActivity(), EditTextActivity.class);
			Bundle bundle = new Bundle();
			// The title and hint are display strings for the editor screen.
			bundle.putString("title", "图片描述");
			bundle.putInt("position", position);
			bundle.putString("content", Variables.selectedPhotoList.get(position).getDescription());
			bundle.putString("hint", "请输入图片描述");
			intent.putExtras(bundle);
			startActivityForResult(intent, DESP);
		}
	};

	UploadNewsAdapter.OnAdapterListenner onAdapterListenner = new UploadNewsAdapter.OnAdapterListenner() {

		@Override
		public void onAdapterClick(View v, int position, List<Photo> list) {
			// reduce_iv slides the tapped row open. delete_pic closes any open row, then clears
			// the photo's description and selected flag before removing it by index from the
			// shared list.
			switch (v.getId()) {
			case R.id.reduce_iv:
				listview.openDirect(position, false);
				break;
			case R.id.delete_pic:
				listview.closeDirect();
				photoList = Variables.selectedPhotoList;
				Photo photo = Variables.selectedPhotoList.get(position);
				photo.setDescription("");
				photo.setSelected(false);
				Variables.selectedPhotoList.remove(position);
				// Refreshes the adapter with the shared list after the removal, so indexes of
				// later rows shift down by one.
				adapter.notifyDataSetChanged(Variables.selectedPhotoList);
				break;
			}
		}
	};

	public void open(boolean isOpen) {
		adapter.open(isOpen);
	}

	public void closeOpenItem() {
		listview.closeDirect();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK skips all three branches, but super is still called.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ALBUM) {
				photoList = Variables.selectedPhotoList;
				adapter.notifyDataSetChanged(photoList);
			} else if (requestCode == DESP) {
				// Example: tapping row 2 sends position 2, and the returned content then becomes
				// the description of photoList.get(2).
				Bundle bundle = data.getExtras();
				int position = bundle.getInt("position");
				String desp = bundle.getString("content");
				photoList.get(position).setDescription(desp);
				adapter.notifyDataSetChanged();
			}else if(requestCode == CAMERE){
				// The camera branch builds a Photo from UploadNewsActivity.path1, marks it
				// temporary and appends it to the end of the shared list.
				Photo photo = new Photo();
				photo.setPath(UploadNewsActivity.path1);
				photo.setTemporary(true);
				Variables.selectedPhotoList.add(photo);
				photoList = Variables.selectedPhotoList;
				adapter.notifyDataSetChanged(photoList);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
