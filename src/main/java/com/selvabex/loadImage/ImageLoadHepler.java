/*
 * Wraps the shared Universal Image Loader singleton with display options fixed at construction: a
 * circle, rounded or plain displayer, and an optional placeholder resource. Every constructor ends
 * in the three-argument one, which scales the corner radius to pixels and calls initImageLoader.
 * The display methods turn file paths and drawable ids into the loader's URI schemes and pass the
 * options along. The singleton is initialised only on first use, so the first helper's
 * configuration serves every later helper.
 */
package com.selvabex.loadImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 加载网络图片获取本地的资源图片
 */
public class ImageLoadHepler {

    private static final int INVAILD_ID = -1;

    public static final int DEFALUT_RADIUS = 10;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * 默认为圆形
     */
    private Type mType = Type.getDefault();
    private Context mContext;

    /**
     * 默认的圆角
     */
    private int radiusPixls;

    /**
     * 默认的资源索引
     */
    private int defaultPicResId = INVAILD_ID;

    public ImageLoadHepler(Context context, Type type, int defaultPindId) {
        mContext = context;
        mType = type;
        defaultPicResId = defaultPindId;
        //转化成像素值
        radiusPixls = (int) (context.getResources().getDisplayMetrics().density * DEFALUT_RADIUS);
        initImageLoader();
    }

    public ImageLoadHepler(Context context) {
        this(context, Type.NONE);
    }

    /**
     * true gives a circular display, false the library's default one.
     */
    public ImageLoadHepler(Context context, boolean isRound) {
        this(context, isRound ? Type.CIRCLE : Type.NONE);
    }


    public ImageLoadHepler(Context context, int defaultPindId) {
        this(context, Type.NONE, defaultPindId);
    }

    public ImageLoadHepler(Context context, Type type) {
        this(context, type, INVAILD_ID);
    }

    /**
     * 加载网络图片
     *
     * @param uri
     * @param imageView
     */
    public void display(String uri, ImageView imageView) {
        // A null uri goes to the loader as it is, which shows the empty-uri image.
        if (uri == null || uri.contains("://")) {
            imageLoader.displayImage(uri, imageView, options);
        } else {
            imageLoader.displayImage("file://" + uri, imageView, options);
        }

    }

    /**
     * 加载本地资源
     *
     * @param drawableId
     * @param imageView
     */
    public void display(int drawableId, ImageView imageView) {
        imageLoader.displayImage("drawable://" + drawableId, imageView, options);
    }


    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        imageLoader = getDefaultImageLoader(mContext);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                        // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                        // 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);

        // NONE sets no displayer, so the library's own default shows the bitmap.
        switch (mType) {
            case CIRCLE:
                builder.displayer(new NewCircleDisplayer());
                break;
            case ROUND:
                builder.displayer(new NewRoundDisplayer(radiusPixls));
                break;
            case NONE:
                break;
        }

        // One resource serves while loading, for an empty uri and on failure; without one these
        // states show nothing.
        if (defaultPicResId != INVAILD_ID) {
            options = builder.showStubImage(defaultPicResId)
                    .showImageForEmptyUri(defaultPicResId)
                    .showImageOnFail(defaultPicResId)
                    .build();
        } else {
            options = builder.build();
        }


    }

    /**
     * 创建默认配置
     *
     * @param context
     * @return
     */
    private ImageLoaderConfiguration getDeflautConfiguration(Context context) {

        // Lower thread priority, a 6 MiB frequency-limited memory cache, MD5 disk names, newest
        // requests first, and 720x1200 as the decode limit for cached bitmaps.
        return new ImageLoaderConfiguration.Builder(
                context)
                        // 线程优先级
                .threadPriority(Thread.NORM_PRIORITY - 2)
                        // 内存缓存大小最大的缓存
                .memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
                        // 通过url地址和文件名做MD5得出的名字
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                        // 设置图片从哪个方向进行加载
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                        // 将图片转化成用户需要的压缩大小
                .memoryCacheExtraOptions(720, 1200)
                .build();
    }

    /**
     * 创建默认的ImageLoader
     *
     * @param context
     * @return
     */
    private ImageLoader getDefaultImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Later calls keep the existing configuration, because the singleton is initialised only
        // once.
        if (!imageLoader.isInited())
            imageLoader.init(getDeflautConfiguration(context));
        return imageLoader;
    }

    public enum Type {
        CIRCLE, ROUND, NONE;

        public static Type getDefault() {
            return CIRCLE;
        }
    }

}
