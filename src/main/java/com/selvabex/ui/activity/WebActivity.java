/*
 * Generic page screen: the header text comes from the "title" extra and the WebView loads the
 * "url" extra. The WebView client is given the loading view, and the back icon finishes the
 * activity.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.hepin.R;
import com.selvabex.tools.MyWebViewClient;
import com.selvabex.ui.view.LoadingView;

/**
 * 通用网页页面: 标题和地址由上个页面传入("title","url")
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	private TextView head_title;
	private WebView webView;
	private LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initViews();
		initWebView();
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText(getIntent().getStringExtra("title"));
		setOnClickListener(this, new int[]{R.id.left_image});
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// The client is set before loadUrl so the loading view is tied to this load from its
		// start.
		webView.setWebViewClient(new MyWebViewClient(loadingView));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:
				finish();
				break;
			default:
				break;
		}
	}
}
