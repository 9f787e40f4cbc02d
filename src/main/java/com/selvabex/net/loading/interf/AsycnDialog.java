/*
 * Adapts either a bare LoadingView or a TipsLoadingView to Indicator; the constructor used decides
 * which field is set. show and dismiss go to whichever one is set, checking loadingView first.
 * onEmpty and onFalse act only with a TipsLoadingView, because a bare spinner has no text to show.
 */
package com.selvabex.net.loading.interf;

import com.selvabex.net.loading.impl.TipsLoadingView;
import com.selvabex.ui.view.LoadingView;

/**
 * 页面内的加载指示器: 包装LoadingView或TipsLoadingView
 * show开始转动, dismiss隐藏; TipsLoadingView还显示空数据和失败提示
 */
public class AsycnDialog extends Indicator {

	private LoadingView loadingView;
	private TipsLoadingView tipsLoadingView;

	public AsycnDialog(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	public AsycnDialog(TipsLoadingView tipsLoadingView) {
		this.tipsLoadingView = tipsLoadingView;
	}

	@Override
	public void show() {
		if (loadingView != null) {
			loadingView.start();
		} else {
			// Reached only when the TipsLoadingView constructor was used.
			tipsLoadingView.showLoading();
		}
	}

	@Override
	public void dismiss() {
		if (loadingView != null) {
			loadingView.hide();
		} else {
			tipsLoadingView.hide();
		}
	}

	@Override
	public void onEmpty() {
		if (tipsLoadingView != null) {
			tipsLoadingView.showEmpty();
		}
	}

	@Override
	public void onFalse() {
		if (tipsLoadingView != null) {
			tipsLoadingView.showFalse();
		}
	}
}
