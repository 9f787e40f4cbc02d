/*
 * A Universal Image Loader displayer that sets the view to centre-crop, shows the loaded bitmap in
 * a CircleImageDrawable and hands back the same bitmap to the loader.
 */
package com.selvabex.loadImage;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class NewCircleDisplayer implements BitmapDisplayer {

    public NewCircleDisplayer() {
    }

    @Override
    public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        CircleImageDrawable drawable = new CircleImageDrawable(bitmap);
        imageView.setImageDrawable(drawable);
        return bitmap;
    }

}
