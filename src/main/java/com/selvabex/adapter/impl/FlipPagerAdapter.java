/*
 * Shows up to `num` news covers as a looping, auto-advancing carousel in the given ViewPager, with
 * one extra page at each end. For 2 or more items, pager position 0 repeats the last item and the
 * final position repeats the first. When a scroll settles on one of those extra pages,
 * `MyPageChangeListener` jumps without animation to the matching real page. `ImageFlower` runs a
 * Timer that, every `flipInterval`, sends message 0 to `handler`, and the handler advances the
 * pager on the main thread. Touching a cover pauses the timer and releasing it restarts it. Page,
 * click and reload events are forwarded to an optional `OnExtraPageChangeListener`.
 */
package com.selvabex.adapter.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;
import com.selvabex.ui.viewpager.FixedSpeedScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片轮播的自定义Adapter，首尾各加一个伪造页以实现循环滑动，并定时自动翻页
 */
public class FlipPagerAdapter extends PagerAdapter
{
    private static final String TAG = FlipPagerAdapter.class.getSimpleName();
    /** key图片容器中的位置 value为图片 */
    @SuppressLint("UseSparseArrays")
	private Map<Integer, View> instantMap = new HashMap<Integer, View>();

    /**
     * One inflated page per pager position, extra pages included; its size must equal
     * `getCount()`, because `instantiateItem` indexes it by raw position.
     */
    private List<View> mListViews = new ArrayList<View>(); // 需要滑动的图片列表
    // 外部传递进来的自定义ViewPager事件监听处理接口
    private OnExtraPageChangeListener onExtraPageChangeListener = null;
    // 自定义ViewPager内部定义的事件监听的实例
    private MyPageChangeListener myPageChangeListener = new MyPageChangeListener();
    private ViewPager mPager;
    private ImageLoader imageLoader;
    private List<SchoolNews> schoolNewsList;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    /** 最多显示的数据条数，默认是4 */
    private int num = 4;
    /**
     * Created here but not started; the carousel first runs when `startFlow()` is called, for
     * example from `notifyDataSetChanged(List)`.
     */
    private ImageFlower flower;
	/**
	 * Milliseconds passed to `FixedSpeedScroller` as the page scroll speed.
	 */
	private final int duration = 750;
    
    public FlipPagerAdapter(Context context, List<SchoolNews> schoolNewsList, ViewPager viewPager) {
    	imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showStubImage(R.drawable.default_cover)
		.showImageForEmptyUri(R.drawable.default_cover)
		.showImageOnFail(R.drawable.default_cover)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		mPager=viewPager;
    	// The adapter's own listener must be registered with the pager, because the jumps off the
    	// extra end pages happen inside it.
    	mPager.setOnPageChangeListener(myPageChangeListener);
    	//设置图片滚动速度
    	FixedSpeedScroller.changeSpeedScroll(mPager, duration);
    	flower=new ImageFlower();
    	
		this.schoolNewsList=schoolNewsList;
    	inflater = LayoutInflater.from(context);
    	// Runs last, because `getCount()` reads `schoolNewsList` and `reSetData` uses `inflater`,
    	// and both are set just above.
    	reSetData();
    }
    @SuppressLint("InflateParams")
	private void reSetData(){
    	//初始化数据，大小为实际数据的+2个伪造数据
    	mListViews.clear();
    	// Inflates one page per pager position. For example, 4 items give 6 views: positions 0..5
    	// show items 3,0,1,2,3,0.
    	for (int i = 0; i < getCount(); i++)// 请注意此处的length来自原始起始的数据量
        {
    		View view = inflater.inflate(R.layout.item_news_top_viewpager, null);
		    mListViews.add(view);
        }
    }
    /**
     * 设置最多显示的数据条数
     * @param num
     */
    public void setNum(int num){
    	// Changes only the limit; the pages are rebuilt on the next `notifyDataSetChanged(List)`.
    	this.num=num;
    }
    @Override
    public Object instantiateItem(View container, int position)
    {
    	// `facPos` is the item index and `position` is the page index. The click listener captures
    	// `facPos`, so it reports the real item even when the page is an extra end page.
    	final int facPos=getFactPos(position);
        View view = mListViews.get(position);
        ImageView news_pic=(ImageView) view.findViewById(R.id.news_cover_pic);
        SchoolNews schoolNews=schoolNewsList.get(facPos);
        imageLoader.displayImage(schoolNews.getNewslist_image(), news_pic, options);
        news_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onExtraPageChangeListener != null)
                {
					onExtraPageChangeListener.onClick(v,facPos,schoolNewsList);
                }
			}
		});
        // The shared touch listener pauses the carousel while a finger is down.
        news_pic.setOnTouchListener(onTouchListener);
        instantMap.put(position, view);
        // Each position keeps one view, and that view may still be attached from an earlier
        // `instantiateItem`; adding it twice would throw, because a view can have only one parent.
        if (view.getParent() == null)// 如果父类不为空则说明界面已经被添加过了，不需要重复添加
        {
            ((ViewPager) container).addView(view);
        }
        return view;
    }
	@Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(instantMap.get(position));
    }

    @SuppressLint("InflateParams")
	public void notifyDataSetChanged(List<SchoolNews> schoolNewsList) {
    	this.schoolNewsList=schoolNewsList;
    	// The views must be rebuilt before `super.notifyDataSetChanged()`, because the new list
    	// can change `getCount()`. If the view list and the count differed, `instantiateItem`
    	// would index out of range.
    	mListViews.clear();
    	//初始化数据，大小为实际数据的+2个伪造数据
        for (int i = 0; i < getCount(); i++)// 请注意此处的length来自原始起始的数据量
        {
            View view = inflater.inflate(R.layout.item_news_top_viewpager, null);
		    mListViews.add(view);
        }
    	//重新启动轮播
		startFlow();
    	super.notifyDataSetChanged();
    }
    
    /**
     * 取得根据位置取得对应名称
     * @param curpos
     * @return
     */
    public String getCurrentTitle(int curpos){
    	// Maps pager position to item index first, so titles on the extra end pages match the
    	// items they repeat.
    	int pos=getFactPos(curpos);
    	return schoolNewsList.get(pos).getNewslist_head();
    }
    
    /**
     * 每次更新完成ViewPager的内容后，需要重新刷新Item方法，重写该方法并返回一个POSITION_NONE
     */
    @Override
    public int getItemPosition(Object object)
    {
        // Treating every page as gone makes the pager call `instantiateItem` again for each
        // position after a data change, so pages are never left showing stale views.
        return POSITION_NONE;
    }

    @Override
    public int getCount()
    {
    	//显示页显示数
    	return getDataCount()==0?0:(getDataCount()==1?1:getDataCount()+2);  
    }

    /**
     * 实际数据总数
     * @return
     */
    public int getDataCount(){
    	// The smaller of the list size and `num`. For example, 6 items with `num` 4 give 4.
    	return schoolNewsList.size()<num?schoolNewsList.size():num;
    }
    /**
     * 获取数据集合的实际位置
     * @param position
     * @return
     */
    public int getFactPos(int position){
    	final int totalCount=getDataCount();
    	// For example, with 4 items (count 6): position 0 gives 3, position 5 gives 0, and
    	// position 2 gives 1.
    	return position==0?(totalCount-1): //如果为0则返回总总数-1，也就是左侧的+1
	              (position==getCount()-1?0:(position-1)); //如果是图片轮播器的最后一张，则返回0，同样左侧+1
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState()
    {
        // Returns no pager state to save.
        return null;
    }

    public OnExtraPageChangeListener getOnExtraPageChangeListener()
    {
        return onExtraPageChangeListener;
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener)
    {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }
    
    @SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){

    	@Override
		public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 0:
				// On message 0, advances one page with animation. From the last (extra) page it
				// first jumps without animation to page 1, the same item, and then animates to
				// page 2, so the carousel keeps moving forward.
				int position=mPager.getCurrentItem();
		        Log.e(TAG, "position="+position);
		        if(position==getCount()-1){  
		        	mPager.setCurrentItem(1,false); 
		        	mPager.setCurrentItem(2, true);
		        }else{
		        	mPager.setCurrentItem(position+1,true);
		        }
				break;

			default:
				break;
			}
		}
    	
    };
    
    /**
     * 外部使用的页面事件回调，按需重写
     */
    public static class OnExtraPageChangeListener 
    {
    	/**
    	 * 重载方法
    	 * @param arg0
    	 */
        public void onExtraPageSelected(int arg0) { };
        /**
    	 * 重载方法
    	 * @param arg0
         * @param arg1
         * @param arg2
    	 */
        public void onExtraPageScrolled(int arg0, float arg1, int arg2) { };
        /**
    	 * 重载方法
    	 * @param arg0
    	 */
        public void onExtraPageScrollStateChanged(int arg0) { };
        /**
         * 图片点击事件
         * @param v
         * @param facPos
         * @param list
         */
        public void onClick(View v,int facPos,List<SchoolNews> list){};
        /**
         * 重新加载数据
         */
        public void onReload() {};
    }
    
    /**
     * 定义页面改变事件监听，这样才能在事件处理中定制一些功能
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener
    {

    	@Override
        public void onPageScrollStateChanged(int arg0)
        {
            if (onExtraPageChangeListener != null)
            {
                onExtraPageChangeListener.onExtraPageScrollStateChanged(arg0);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            if (onExtraPageChangeListener != null)
            {
                onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            // Triggers only once the scroll has fully settled (offset 0). With 4 items, settling
            // on page 5 jumps to page 1 and settling on page 0 jumps to page 4. Both jumps land on
            // the same item without animation, which makes the loop look seamless.
            if(position==getCount()-1&&positionOffset==0){    //跳到最后一页时，将position设置为第二张图片  
                mPager.setCurrentItem(1,false);  
            }     
            else if(position==0&&positionOffset==0){          //跳到第一页时，将position设置为倒数第二张图片  
            	mPager.setCurrentItem(getCount()-2, false); 
            } 
        }

        @Override
        public void onPageSelected(int arg0)
        {
            if (onExtraPageChangeListener != null)
            {
                onExtraPageChangeListener.onExtraPageSelected(arg0);
            }
        }
    }

    /**
     * 启动图片轮播任务
     */
    public void startFlow()
    {
    	//数据多于一条数据的就启动轮播任务，要不然没啥意思
        if (getCount() > 1)
        {
            // Any earlier flower's Timer is destroyed first, so repeated calls never leave two
            // timers advancing the pager.
            if (flower != null)
            {
                flower.destory();
            }
            flower = new ImageFlower();
            flower.startTimer();
        }
    }

    /**
     * 暂停调用
     */
    public synchronized void pause()
    {
        // 停止图片滚动任务
        if (flower != null)
        {
            flower.stop();
        }
    }

    /**
     * 恢复被暂停的任务 仅仅在缓存没被清理的情况下调用
     */
    public synchronized void resume()
    {
        // 恢复图片轮播
        if (flower != null && !flower.isRunning())
        {
            // Restarts only a flower that exists and is stopped, so calling resume twice schedules
            // one task.
            flower.startTimer();
        }
    }
    
    /**
     * 销毁轮播定时器占用的资源
     */
    public void destory()
    {
        if (flower != null)
        {
            flower.destory();
            // After this, `startFlow()` is the only way to run the carousel again, because
            // `resume()` needs a non-null `flower`.
            flower=null;
        }
    }
    
    /**
     * 轮播图管理
     */
    private class ImageFlower
    {

        // 间隔时间,默认4秒
        private int flipInterval = 4000;

        /**
         * A single-thread Timer. Tasks run on its background thread, which is why page changes go
         * through `handler` instead of touching the pager directly.
         */
        private Timer timer = new Timer();

        private TimerTask timeTask;

        private boolean isRunning = false;

        public ImageFlower()
        {
        	
        }

        /**
         * Each call schedules one task after `flipInterval` ms, and that task schedules the next
         * one, giving one flip roughly every 4 seconds until `stop()` clears `isRunning`.
         */
        public void startTimer()
        {
            isRunning = true;
            // 图片轮播任务
            timeTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    handler.sendEmptyMessage(0);
                    // Checks `isRunning` under the flower's lock, the same lock that `stop()`
                    // holds, so a stop that happens during `run` prevents the next task from being
                    // scheduled.
                    synchronized (ImageFlower.this) {
                        if(isRunning){
                        	startTimer();
                        }
                    }
                }
            };
            
            timer.schedule(timeTask, flipInterval);
        }
        
        public synchronized void stop()
    	{
            isRunning = false;
            // Cancels only the pending task. The Timer thread stays alive, so `startTimer()` can
            // schedule again later.
            if(timeTask!=null){
            	timeTask.cancel();
            }
    	}
        
        public boolean isRunning()
    	{
    		return isRunning;
    	}
        
        public void destory()
    	{
            stop();
            if (timer != null)
            {
                // Cancelling the Timer ends its thread. The field is then set to null, so this
                // flower can no longer schedule tasks and `startFlow()` creates a new one.
                timer.cancel();
                timer = null;
            }
        }
    }
    
    private View.OnTouchListener onTouchListener=new View.OnTouchListener() {
		
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN: // 按下时暂停轮播
						flower.stop();
						break ;
					case MotionEvent.ACTION_UP: // 松开时恢复轮播
						flower.startTimer();
						break;
					case MotionEvent.ACTION_CANCEL: // 触摸取消时恢复轮播
						flower.startTimer();
						break;
					default:
						break ;
				}
				// Returns false so the touch is not consumed; the ImageView's click listener and
				// the pager's swipe handling still receive the event.
				return false;
		}
	};
}
