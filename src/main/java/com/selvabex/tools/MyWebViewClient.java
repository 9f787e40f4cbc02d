package com.selvabex.tools;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvabex.ui.view.LoadingView;

/**
 * 网页加载时显示LoadingView, 加载完隐藏
 */
public class MyWebViewClient extends WebViewClient {

	private LoadingView loadingView;

	public MyWebViewClient(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		loadingView.start();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		loadingView.hide();
	}
}
