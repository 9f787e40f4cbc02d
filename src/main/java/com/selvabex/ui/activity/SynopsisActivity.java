/*
 * Shows the school introduction by loading one fixed address into a WebView, with a loading view
 * handed to MyWebViewClient, under the title 学校简介. The back image closes the activity.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.hepin.R;
import com.selvabex.tools.MyWebViewClient;
import com.selvabex.ui.view.LoadingView;

public class SynopsisActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private WebView webView;
	private LoadingView loadingView;
	private String url;
	private TextView head_title;

	public SynopsisActivity() {
		super();
		// Set in the constructor, so every instance loads this same page.
		url = "http://www.school.example/detail.aspx?id=89816";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiche_detail);
		initViews();
		initWebView();
	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.left_image);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("学校简介");
		back.setOnClickListener(this);
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// The client is built with loadingView and attached once loading has begun.
		MyWebViewClient webViewClient = new MyWebViewClient(loadingView);
		webView.loadUrl(url);
		webView.setWebViewClient(webViewClient);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;

		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
