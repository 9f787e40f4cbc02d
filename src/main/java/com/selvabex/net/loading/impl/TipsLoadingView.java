/*
 * Drives a loading overlay made of three views: layout is the container, loadingView the spinner
 * and tipsView the message. Each show method makes the container visible and sets the text for its
 * state from TipText. hide stops the spinner and sets the container to GONE. Texts are read when a
 * state is shown, so changes made through buildTipText apply from the next call.
 */
package com.selvabex.net.loading.impl;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvabex.ui.view.LoadingView;

/**
 * 带文字提示的加载界面
 * 加载中: 显示遮罩, 转动, 加载文字; 失败: 失败文字; 空数据: 空数据文字; 有数据: 隐藏遮罩
 */
public class TipsLoadingView {

	private LoadingView loadingView;
	private TextView tipsView;
	private RelativeLayout layout;
	private TipText tipText = new TipText();

	public TipsLoadingView(LoadingView loadingView, TextView tipsView, RelativeLayout layout) {
		this.loadingView = loadingView;
		this.tipsView = tipsView;
		this.layout = layout;
	}

	/**
	 * 设置各状态的提示文字
	 */
	public TipText buildTipText() {
		// Returns the instance's own TipText, not a copy, so its chained setters change what later
		// show calls display.
		return tipText;
	}

	/**
	 * 加载中
	 */
	public void showLoading() {
		layout.setVisibility(View.VISIBLE);
		tipsView.setText(tipText.loadingText);
		loadingView.start();
	}

	/**
	 * 数据为空
	 */
	public void showEmpty() {
		layout.setVisibility(View.VISIBLE);
		tipsView.setText(tipText.emptyText);
		loadingView.hide();
	}

	/**
	 * 加载失败
	 */
	public void showFalse() {
		layout.setVisibility(View.VISIBLE);
		tipsView.setText(tipText.falseText);
		loadingView.hide();
	}

	/**
	 * 加载完成, 有数据
	 */
	public void hide() {
		loadingView.hide();
		// GONE rather than INVISIBLE, so the overlay stops taking layout space.
		layout.setVisibility(View.GONE);
	}

	/**
	 * 提示文字
	 */
	public static class TipText {
		/**
		 * The defaults stay in use unless replaced through the chained setters.
		 */
		private String emptyText = "暂无数据";
		private String falseText = "点击屏幕中心,重新加载";
		private String loadingText = "正在加载,请稍后...";

		public TipText emptyText(String text) {
			emptyText = text;
			return this;
		}

		public TipText falseText(String text) {
			falseText = text;
			return this;
		}

		public TipText loadingText(String text) {
			loadingText = text;
			return this;
		}
	}
}
