/*
 * Shows the selected photos in a full-screen pager, opened at the index passed in "position". A
 * check icon toggles whether the photo on screen stays selected. Toggling edits
 * Variables.selectedPhotoList directly, while the pager keeps its own copy of the list, so removed
 * photos stay viewable and can be re-added. Leaving through the back area returns RESULT_OK, so
 * the caller reloads from the shared list.
 */
package com.selvabex.work;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvabex.base.Variables;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.beans.Photo;
import com.selvabex.hepin.R;
import com.selvabex.ui.view.CheckImageView;
import com.selvabex.work.adapter.BigPicPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片大图预览
 */
public class BigPicShowActivity extends BaseActivity {
	private BigPicPagerAdapter adapter;
	private CheckImageView right_check_iv;
	private TextView head_title;
	private ViewPager viewPager;
	private List<Photo> photoList;
	private int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_pic_show);
		initAll();
	}

	private void initAll() {
		getData();
		initViews();
		initViewPager();
	}

	private void getData() {
		Bundle b = getIntent().getExtras();
		// A copy, so removing photos from the shared list while paging does not shift the pager's
		// indices.
		photoList = new ArrayList<Photo>(Variables.selectedPhotoList);
		mPosition = b.getInt("position");
	}

	private void initViews() {
		right_check_iv = (CheckImageView) findViewById(R.id.right_check_iv);
		RelativeLayout left_rela = (RelativeLayout) findViewById(R.id.left_rela);
		RelativeLayout right_rela = (RelativeLayout) findViewById(R.id.right_rela);
		head_title = (TextView) findViewById(R.id.head_title);

		// The page counter is one-based: position 0 of 4 reads 1/4.
		head_title.setText((mPosition + 1) + "/" + photoList.size());
		head_title.setVisibility(View.VISIBLE);
		// Every page starts checked, because the list was copied from the selected photos.
		right_check_iv.setChecked(true);

		left_rela.setOnClickListener(listener);
		right_rela.setOnClickListener(listener);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new BigPicPagerAdapter(this, photoList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(mPosition);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.left_rela:
					setResult(RESULT_OK);
					finish();
					break;
				case R.id.right_rela:
					// The same Photo object is removed and re-added, and add appends, so a
					// re-added photo moves to the end of the shared list.
					Photo photo = photoList.get(mPosition);
					if (photo.isSelected()) { // 移除选中
						Variables.selectedPhotoList.remove(photo);
					} else { // 如果没选中列表，添加到选中列表
						Variables.selectedPhotoList.add(photo);
					}
					// The icon and the flag are flipped after the list edit, which relies on the
					// old flag value.
					right_check_iv.setChecked(!photo.isSelected());
					photo.setSelected(!photo.isSelected());
					break;
			}
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			head_title.setText((position + 1) + "/" + photoList.size());
			// The check icon follows each page's selection flag, and mPosition is updated so the
			// toggle acts on the visible photo.
			right_check_iv.setChecked((photoList.get(position)).isSelected());
			mPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
}
