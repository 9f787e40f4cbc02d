/*
 * A Universal Image Loader displayer that stretches the view to fit, shows the bitmap in a
 * RoundImageDrawable with a fixed corner radius, and returns the bitmap unchanged to the loader.
 */
package com.selvabex.loadImage;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class NewRoundDisplayer implements BitmapDisplayer {
    /**
     * 以像素为单位
     */
    public int mRadiusPix;

    /**
     * ImageLoadHepler passes a radius already scaled by screen density, so this value is not
     * converted again.
     */
    public NewRoundDisplayer(int radiusPix) {
        mRadiusPix = radiusPix;
    }

    @Override
    public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RoundImageDrawable drawable = new RoundImageDrawable(bitmap, mRadiusPix);
        imageView.setImageDrawable(drawable);
        return bitmap;
    }
}
