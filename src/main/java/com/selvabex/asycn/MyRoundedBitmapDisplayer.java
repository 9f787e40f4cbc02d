/*
 * A rounded-corner displayer that passes the corner radius straight to the library's
 * RoundedBitmapDisplayer and adds nothing else.
 */
package com.selvabex.asycn;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 圆角显示器：显示并返回圆角后的图片（WrapDisplayer 会把返回的图片放进缓存）
 */
public class MyRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

	/**
	 * @param roundPixels 圆角半径，单位像素
	 */
	public MyRoundedBitmapDisplayer(int roundPixels) {
		super(roundPixels);
	}
}
