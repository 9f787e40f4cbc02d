/*
 * Reads newsId, newsUrl and title from the intent, shows the title in the header and loads newsUrl
 * into a WebView. The back icon finishes the screen, and the write-comment icon opens
 * CommentsActivity with the same newsId. getData runs first because initViews needs title and
 * initWebView needs newsUrl.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.hepin.R;
import com.selvabex.tools.MyWebViewClient;
import com.selvabex.ui.view.LoadingView;

/**
 * 新闻详情: 用WebView显示新闻页面,右上角进入评论
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView head_title;
	private WebView webView;
	private LoadingView loadingView;

	private String newsId;
	private String newsUrl;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);
		getData();
		initViews();
		initWebView();
	}

	/**
	 * 获取上个页面数据
	 */
	private void getData() {
		// The intent must carry extras; getExtras() returns null otherwise and the next line
		// throws.
		Bundle b = getIntent().getExtras();
		newsId = b.getString("newsId");
		newsUrl = b.getString("newsUrl");
		title = b.getString("title");
		// A missing or empty title falls back to the fixed header text, so the header is never
		// blank.
		if (TextUtils.isEmpty(title)) {
			title = "新闻详情";
		}
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText(title);
		setOnClickListener(this, new int[]{R.id.left_image, R.id.write_comment_iv});
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// The client is installed before loadUrl so it, and the loading view it was given, receive
		// the callbacks for this first load.
		webView.setWebViewClient(new MyWebViewClient(loadingView));
		webView.loadUrl(newsUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:
				finish();
				break;
			case R.id.write_comment_iv:
				Intent intent = new Intent(this, CommentsActivity.class);
				Bundle b = new Bundle();
				// Only newsId is forwarded; the comments screen gets no url or title.
				b.putString("newsId", newsId);
				intent.putExtras(b);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
