/*
 * Full-screen pager over image urls from the "urls" extra, opening at the "index" extra. The
 * header shows the 1-based position over the total and is updated on every page selection. The
 * back area finishes the screen.
 */
package com.selvabex.work;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.hepin.R;
import com.selvabex.work.adapter.BigPicPagerAdapter;

import java.util.List;

/**
 * 作业图片大图浏览，图片来自网络地址
 */
public class BigPicUrlShowActivity extends BaseActivity implements View.OnClickListener {
	private TextView head_title;
	private ViewPager viewPager;
	private List<String> urls;
	private int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_pic_url_show_view);
		initAll();
	}

	private void initAll() {
		// getData must come first, because the header and the pager both read urls and mPosition.
		getData();
		initViews();
		initViewPager();
	}

	private void getData() {
		urls = getIntent().getStringArrayListExtra("urls");
		mPosition = getIntent().getIntExtra("index", 0);
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		// The position is shown 1-based; for example, index 0 of 5 urls shows "1/5". urls must not
		// be null.
		head_title.setText((mPosition + 1) + "/" + urls.size());
		head_title.setVisibility(View.VISIBLE);
		setOnClickListener(this, R.id.left_rela);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(BigPicPagerAdapter.ofUrls(this, urls));
		// The page listener is attached after setCurrentItem, so the text set in initViews is what
		// labels the starting page.
		viewPager.setCurrentItem(mPosition);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mPosition = position;
			head_title.setText((position + 1) + "/" + urls.size());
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
