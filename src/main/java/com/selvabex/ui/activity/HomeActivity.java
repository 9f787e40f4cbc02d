/*
 * Builds the home screen: a header with the user's picture, a pager of news covers with dot
 * indicators, and a grid of nine function tiles. onCreate fills the tiles and wires the views, and
 * refresh() requests news page 0 from the service. Each onSuccess keeps only items with their own
 * image in coverNewsList and asks for further pages until six such covers exist. The header
 * picture is redrawn on every resume, on the UPDATA_HEAD_PIC broadcast and after logout. Tiles
 * other than news, notices and introduction open only when Variables.userInfo is set.
 */
package com.selvabex.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.selvabex.adapter.impl.FlipPagerAdapter;
import com.selvabex.adapter.impl.HomeFunctionAdapter;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.asycn.CircleBitmapDisplayer;
import com.selvabex.asycn.ImageLoaderPro;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.Function;
import com.selvabex.beans.SchoolNews;
import com.selvabex.cache.LoginCache;
import com.selvabex.db.DbManager;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.tools.ViewUtils;
import com.selvabex.ui.dialog.AbstractDialog;
import com.selvabex.ui.dialog.HintDialog;
import com.selvabex.ui.view.DotPointerLayout;
import com.selvabex.work.HomeworkListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends WcfActivity implements View.OnClickListener
{
    /**
     * Broadcast action that this screen listens for; receiving it redraws the header picture.
     */
    public static final String UPDATA_HEAD_PIC = "updata_head_pic";
    private GridView gridView;
    private HomeFunctionAdapter adapter;

    /**
     * Handed to the cover pager when it is built, while still empty; the covers later reach the
     * pager through coverNewsList.
     */
    private List<SchoolNews> schoolNewsList = new ArrayList<>();
    /**
     * Collects cover candidates across every page of one refresh; refresh() empties it and
     * isFull() appends to it.
     */
    private List<SchoolNews> coverNewsList = new ArrayList<>();
    private List<Function> functionList = new ArrayList<>();
    private FlipPagerAdapter pagerAdapter;

    /**
     * Service method name and column id, sent as the task name and the first request parameter.
     */
    private final String getnewslist = "getnewslist";
    private final String programa_id = "02";

    private TextView head_title;
    private ImageView user;
    private ImageView defaultCover;
    private ViewPager news_cover_viewpager;
    private DotPointerLayout dotPointerLayout;

    private HintDialog dialog;

    private ImageLoader imageLoader;
    private ImageLoaderPro imageLoaderPro;

    private BitmapDisplayer displayer;
    private DisplayImageOptions options;      //加载网络图片的配置
    private DisplayImageOptions options2;     //加载drawable内的配置


    /**
     * Zero-based page index of the next request; refresh() sets it to 0 and loadMore() raises it
     * by one.
     */
    private int page = 0;
    private final int size = 10;
    private String search = "";

    /**
     * Static, so it is shared by every instance; true only in the two seconds after a first back
     * press.
     */
    private static Boolean isExit = false;

    private ParamsTask refreshTask, loadMoreTask;

    private ReceiveBroadCast receiveBroadCast;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initAll();
    }

    private void initAll()
    {
        // The order matters: the tiles are added before the grid adapter is built, and refresh()
        // runs last because onSuccess uses the pager, dots and default cover set up by the earlier
        // calls. onResume, which runs after onCreate, needs the image loaders created here.
        registerBroadCast();
        initDate();
        initViews();
        initGridView();
        initDialog();
        initImageLoader();
        refresh();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with resume() in onResume and destory() in onDestroy, so the pager adapter
        // follows the activity lifecycle.
        if (pagerAdapter != null)
            pagerAdapter.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redrawn on each resume so that a login done on another screen shows on return.
        upDataHeadPic();
        if (pagerAdapter != null)
            pagerAdapter.resume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unRegisterBroadCast();
        Variables.clearAll(this);

        if (pagerAdapter != null)
            pagerAdapter.destory();
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader()
    {
        imageLoader = AsycnImageLoad.getForCornerImageLoader(HomeActivity.this);
        imageLoaderPro = ImageLoaderPro.getInstance(imageLoader, HomeActivity.this);

        // Options for the logged-out case, which loads the bundled user drawable; every fallback
        // is that same drawable.
        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showStubImage(R.drawable.user)
                .showImageForEmptyUri(R.drawable.user)
                .showImageOnFail(R.drawable.user)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * With no user it loads the bundled drawable through the plain loader. With a user it builds
     * circle display options and loads the head picture address through imageLoaderPro, showing
     * the user drawable while loading, for an empty address or on failure.
     */
    private void upDataHeadPic()
    {
        if (Variables.userInfo == null)
        {
            imageLoader.displayImage("drawable://" + R.drawable.user, this.user, options2);
        }
        else
        {
            displayer = imageLoaderPro.getDisplayer("circle")
                    .setBitmapDisplayer(new CircleBitmapDisplayer());
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showStubImage(R.drawable.user)
                    .showImageForEmptyUri(R.drawable.user)
                    .showImageOnFail(R.drawable.user)
                    .displayer(displayer)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();

            imageLoaderPro.displayImage(Variables.userInfo.getHeadPic(), user, options);
        }
    }

    public void registerBroadCast()
    {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATA_HEAD_PIC);
        // Registered in onCreate and unregistered in onDestroy, so updates arrive for as long as
        // this screen exists.
        registerReceiver(receiveBroadCast, filter);
    }

    public void unRegisterBroadCast()
    {
        unregisterReceiver(receiveBroadCast);
    }

    public class ReceiveBroadCast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            upDataHeadPic();
        }
    }

    private void initDialog()
    {
        dialog = new HintDialog(this);
        // Shown when a logged-in user taps the header's right area; only the confirm button
        // (R.id.ok) is handled in onInnerClickListener.
        dialog.setText("提示", "您已经登录,是否注销?", "取消", "继续注销");
        dialog.setOnInnerClickListener(onInnerClickListener);
    }

    private void initGridView()
    {
        adapter = new HomeFunctionAdapter((HomeActivity.this), functionList);
        gridView = ((GridView) findViewById(R.id.gridView));
        ViewUtils.clearEdgeFlowDrawable(gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private void initViews()
    {
        user = (ImageView) findViewById(R.id.right_image);
        head_title = ((TextView) findViewById(R.id.head_title));
        defaultCover = ((ImageView) findViewById(R.id.deflaut_cover));

        user.setImageResource(R.drawable.user);
        head_title.setVisibility(View.VISIBLE);
        head_title.setText("示例书院");

        setOnClickListener(this, new int[]{R.id.right_rela, R.id.left_rela, R.id.deflaut_cover});

        news_cover_viewpager = ((ViewPager) findViewById(R.id.news_cover_viewpager));
        dotPointerLayout = ((DotPointerLayout) findViewById(R.id.dotPointerLayout));

        initCover();
    }

    private void initCover()
    {
        pagerAdapter = new FlipPagerAdapter(this, schoolNewsList, news_cover_viewpager);
        // Six matches the cover threshold in isFull().
        pagerAdapter.setNum(6);
        news_cover_viewpager.setAdapter(pagerAdapter);
        pagerAdapter.setOnExtraPageChangeListener(onExtraPageChangeListener);

        // The pager asks its parent not to intercept touches, so horizontal swipes stay with the
        // pager; returning false lets the pager handle the event itself.
        news_cover_viewpager.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /*
     * 初始化功能数据
     */
    private void initDate()
    {
        // The position of each tile is what onItemClickListener switches on (0 is news, 8 is the
        // recipe page); reordering these lines needs the same change there.
        functionList.add(new Function("校园资讯", R.drawable.function1));
        functionList.add(new Function("邮件", R.drawable.function2));
        functionList.add(new Function("公告", R.drawable.function3));
        functionList.add(new Function("学校简介", R.drawable.function4));
        functionList.add(new Function("管理新闻", R.drawable.function5));
        functionList.add(new Function("上传新闻", R.drawable.function6));
        functionList.add(new Function("作业", R.drawable.function7));
        functionList.add(new Function("校长信箱", R.drawable.function9));
        functionList.add(new Function("食谱", R.drawable.function8));

    }

    /**
     * ViewPager点击空间和滑动的监听器
     */
    private FlipPagerAdapter.OnExtraPageChangeListener onExtraPageChangeListener = new FlipPagerAdapter.OnExtraPageChangeListener()
    {
        @Override
        public void onExtraPageSelected(int i)
        {
            // The pager position is turned into a data index with getFactPos before a dot is
            // selected.
            dotPointerLayout.setSelectedItem(pagerAdapter.getFactPos(i));
        }

        @Override
        public void onExtraPageScrolled(int i, float v, int i1)
        {
            news_cover_viewpager.getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onClick(View v, int pos, List<SchoolNews> schoolNewsList)
        {
            Intent intent = new Intent(HomeActivity.this, NewsDetailActivity.class);
            Bundle b = new Bundle();
            // pos indexes the list the adapter passes in, not this activity's field of the same
            // name.
            b.putString("newsId", schoolNewsList.get(pos).getNews_id());
            b.putString("newsUrl", schoolNewsList.get(pos).getNews_info_detailed());
            intent.putExtras(b);
            startActivity(intent);
        }

        @Override
        public void onReload()
        {
            // Also reached by tapping the default cover, which stays visible until enough covers
            // arrive.
            refresh();
        }
    };

    /*
    * 提示框的按钮监听器
    * */
    private HintDialog.OnInnerClickListener onInnerClickListener = new HintDialog.OnInnerClickListener()
    {
        @Override
        public void onClick(View v, AbstractDialog myDialog)
        {
            switch (v.getId())
            {
                case R.id.ok:
                    // Logout clears the login cache, the shared variables and the stored user,
                    // then redraws the header for the cleared state.
                    LoginCache.clear(HomeActivity.this);
                    Variables.clearAll(HomeActivity.this);
                    DbManager.getInstance(HomeActivity.this).clearUserInfo();

                    upDataHeadPic();

                    toastShow("注销成功");
                    break;
            }
        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Positions 1 and 4 to 8 pass through isCanEnter(), which shows a toast instead of
            // opening when there is no user; 0, 2 and 3 always open.
            switch (position)
            {
                case 0:
                    startActivity(new Intent(HomeActivity.this, NewsActivity.class));
                    break;
                case 1:
                    if (isCanEnter())
                        startActivity(new Intent(HomeActivity.this, InboxActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(HomeActivity.this, AfficheActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(HomeActivity.this, SynopsisActivity.class));
                    break;
                case 4:
                    if (isCanEnter())
                        startActivity(new Intent(HomeActivity.this, ManageNewsActivity.class));
                    break;
                case 5:
                    if (isCanEnter())
                        startActivity(new Intent(HomeActivity.this, UploadNewsActivity.class));
                    break;
                case 6:
                    if (isCanEnter())
                        startActivity(new Intent(HomeActivity.this, HomeworkListActivity.class));
                    break;
                case 7:
                    if(isCanEnter())
                        startActivity(new Intent(HomeActivity.this, BossBoxActivity.class));
                    break;
                case 8:
                    if (isCanEnter())
                    {
                        Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                        intent.putExtra("url", "http://www.school.example/sp.aspx");
                        intent.putExtra("title", "食谱");
                        startActivity(intent);
                    }
                    break;

            }
        }
    };

    /**
     * Returns false, with a toast, only when Variables.userInfo is null.
     */
    private boolean isCanEnter()
    {
        boolean canEnter = true;
        if (Variables.userInfo == null)
        {
            toastShow("登录之后才能查看");
            canEnter = false;
        }
        return canEnter;

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.right_rela:
                // A logged-in user is offered logout; otherwise the login screen opens.
                if (Variables.userInfo != null)
                    dialog.showAtCenter();
                else
                    startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.left_rela:
                startActivity(new Intent(this, AboutActivity.class));
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                break;
            // Tapping the placeholder cover reloads the covers, as the error toast in onError asks
            // the user to do.
            case R.id.deflaut_cover:
                onExtraPageChangeListener.onReload();
                break;
        }
    }

    private void refresh()
    {
        page = 0;
        // A reload collects the covers again from the first page.
        coverNewsList.clear();
        Object[] params = {programa_id, page, size, search};
        refreshTask = new ParamsTask(params, getnewslist, "refreshTask");
        execute(refreshTask);
    }

    private void loadMore()
    {
        // Called only from onSuccess when a full page came back and fewer than six covers were
        // found.
        page++;
        Object[] params = {programa_id, page, size, search};
        loadMoreTask = new ParamsTask(params, getnewslist, "loadMoreTask");
        execute(loadMoreTask);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask)
    {
        List<SchoolNews> list = JsonParser.getSchoolNewsList(result);
        String taskName = wcfTask.getName();


        // isFull() adds this page's covers before the check. Example: page 0 returns 10 items, 4
        // with their own image, so 4 < 6 and, with 10 == size, page 1 is requested; page 1 adds 3
        // more, 7 >= 6, the pager gets 7 covers and seven dots, and the default cover is hidden.
        if (isFull(list))
        {
            pagerAdapter.notifyDataSetChanged(coverNewsList);
            // Moves to item 1 without animation once the new covers are set.
            news_cover_viewpager.setCurrentItem(1, false);
            dotPointerLayout.setDotNum(coverNewsList.size());
            defaultCover.setVisibility(View.GONE);
        }
        // A short page is the last one, so the default cover stays when too few covers were found.
        else if (list.size() == size)
            loadMore();
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask)
    {
        toastShow("加载失败,点击图片重新加载");
        // Resets paging so that the next reload starts from page 0.
        page = 0;
    }

    /*过滤的数据进行add操作*/
    private boolean isFull(List<SchoolNews> list)
    {
        // Items whose image equals SchoolNews.DEFAULT_LOGO are skipped; the rest are appended to
        // coverNewsList as a side effect of the check.
        for (SchoolNews schoolNews : list)
        {
            if (!schoolNews.getNewslist_image().equals(SchoolNews.DEFAULT_LOGO))
                coverNewsList.add(schoolNews);
        }

        return coverNewsList.size() >= 6;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key event returns false; back presses go through exitBy2Click().
        if (keyCode == KeyEvent.KEYCODE_BACK)
            exitBy2Click();
        return false;
    }

    private void exitBy2Click()
    {
        // The first press sets the flag and starts a timer that clears it after 2000 ms; a second
        // press inside that window finishes the activity. The timer task runs on the Timer's own
        // thread and cancels the timer after clearing the flag.
        if (!isExit)
        {
            isExit = true; // 准备退出
            toastShow("再按一次退出程序");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2秒后取消退出状态
        }
        else
        {
            finish();
        }
    }

}
