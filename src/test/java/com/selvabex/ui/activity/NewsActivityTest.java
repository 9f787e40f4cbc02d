/*
 * Covers NewsActivity's news list: a cover pager with dots in the list header, rows with pictures,
 * taps that open NewsDetailActivity, and pull-up paging. Paging stops on a short page, and a
 * failed load is asked for again. setUp starts the service, sets up the image loader the way the
 * app does, builds the activity and waits for the first ten rows; tearDown destroys it. Expected
 * content comes from the service's "getnewslist" call through news. The static helpers are
 * package-visible so other tests can reuse them.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.TestSupport;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.asycn.MyUsingFreLimtedMenoryCache;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.stub.SchoolService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	private ActivityController<NewsActivity> controller;
	private NewsActivity activity;
	private PullToRefreshListView refresh;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.service();
		// Done before the activity is built, because the rows load their pictures through this
		// loader.
		imageLoaderAsTheAppDoes();
		controller = Robolectric.buildActivity(NewsActivity.class).setup();
		activity = controller.get();
		refresh = (PullToRefreshListView) activity.findViewById(R.id.refresh_lv);
		// Ten rows make up the first page.
		TestSupport.waitFor("page 0", () -> rows(refresh) == 10);
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void opensPageZeroWithCoverAndOpensDetail() throws Exception {
		List<SchoolNews> page0 = news("02", 0);
		ListView list = refresh.getRefreshableView();
		// The covers auto-flip after 4 s: check them first.
		View header = activity.findViewById(R.id.news_cover_viewpager);
		assertEquals(View.VISIBLE, ((View) header.getParent()).getVisibility());
		// The pager keeps its 180dp inside the list header, so a cover can be seen.
		assertEquals(Math.round(180 * activity.getResources().getDisplayMetrics().density), header.getHeight());
		// The expected first cover is the first page-0 news whose image is not the logo path.
		SchoolNews firstCover = null;
		for (SchoolNews n : page0)
			if (firstCover == null && !n.getNewslist_image().endsWith("/clientbin/logo.png"))
				firstCover = n;
		assertEquals(firstCover.getNewslist_head(), ((TextView) activity.findViewById(R.id.news_cover_title)).getText().toString());
		// Four dots, one for each cover.
		assertEquals(4, ((ViewGroup) activity.findViewById(R.id.dotPointerLayout)).getChildCount());

		ViewPager pager = (ViewPager) header;
		View page = null;
		// The page on screen is the child whose left edge equals the pager's scroll offset; the
		// other pages lie beside it.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				page = pager.getChildAt(i);
		page.findViewById(R.id.news_cover_pic).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(firstCover.getNews_id(), intent.getStringExtra("newsId"));
		assertEquals(firstCover.getNews_info_detailed(), intent.getStringExtra("newsUrl"));

		// The list has two header positions, so position 2 holds the first news and position 3 the
		// second.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(page0.get(0).getNewslist_head(), text(row, R.id.news_title));
		// The row shows only the part of the time before its first space.
		assertEquals(page0.get(0).getNewslist_time().split(" ")[0], text(row, R.id.news_date));
		// The stand-in's picture, rounded to the view's size (the fail image would be 96 px wide).
		ImageView pic = (ImageView) list.getChildAt(2).findViewById(R.id.news_pic);
		// The wait ends once the drawable's width equals the view's width.
		TestSupport.waitFor("a row picture", () -> pic.getDrawable() != null && pic.getDrawable().getIntrinsicWidth() == pic.getWidth());

		list.performItemClick(list.getChildAt(3), 3, 3);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(page0.get(1).getNews_id(), intent.getStringExtra("newsId"));
		assertEquals(page0.get(1).getNews_info_detailed(), intent.getStringExtra("newsUrl"));
	}

	@Test
	public void withoutSchoolNewsTheEmptyPageIsTheLast() throws Exception {
		SchoolService empty = TestSupport.serviceWithoutSchoolNews();
		ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class).setup();
		try {
			TestSupport.waitFor("empty page", () -> "暂无校园资讯".equals(ShadowToast.getTextOfLatestToast()));
			// A further second of idling would let a following toast replace this one.
			TestSupport.idleFor(1000);
			// no next page is asked for, so no 全部加载完毕 follows
			assertEquals("暂无校园资讯", ShadowToast.getTextOfLatestToast());
		} finally {
			c.pause().stop().destroy();
			empty.stop();
		}
	}

	@Test
	public void pullUpAppendsPagesUntilAShortOne() throws Exception {
		// Page -1 asks for everything, up to 1000 items.
		int total = news("02", -1).size();
		// At most five pulls; the loop ends once the mode leaves BOTH.
		for (int i = 0; i < 5 && refresh.getMode() == Mode.BOTH; i++) {
			int before = rows(refresh);
			pull(refresh, false);
			// Waiting for either more rows or a mode change lets the last pull end the wait even
			// if it adds no rows.
			TestSupport.waitFor("next page", () -> rows(refresh) > before || refresh.getMode() != Mode.BOTH);
		}
		// After paging ends, every news the service holds is listed.
		assertEquals(total, rows(refresh));
		assertEquals(Mode.PULL_FROM_START, refresh.getMode());
		assertEquals("全部加载完毕", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadMoreIsAskedAgain() throws Exception {
		TestSupport.serviceDown();
		pull(refresh, false);
		TestSupport.waitFor("the failure", () -> "网络异常,加载更多失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, rows(refresh));
		TestSupport.service();
		pull(refresh, false);
		TestSupport.waitFor("page 1", () -> rows(refresh) == 20);
		ListView list = refresh.getRefreshableView();
		// Position 12 is past two header positions and the ten rows of page 0, so it is page 1's
		// first news.
		assertEquals(news("02", 1).get(0).getNewslist_head(), text(list.getAdapter().getView(12, null, list), R.id.news_title));
	}

	/** The stand-in's page of the column (-1: all of it). */
	static List<SchoolNews> news(String column, int page) throws Exception {
		// For example, news("02", 1) sends {"02", 1, 10, ""} and news("02", -1) sends {"02", 0,
		// 1000, ""}.
		Object[] params = { column, Math.max(page, 0), page < 0 ? 1000 : 10, "" };
		return JsonParser.getSchoolNewsList(new ParamsTask(params, "getnewslist").call());
	}

	static int rows(PullToRefreshListView refresh) {
		ListView list = refresh.getRefreshableView();
		// The adapter count includes header and footer views, so both are subtracted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger pulls the list down (at its top) or up (at its end) and lets go. */
	static void pull(PullToRefreshListView refresh, boolean down) {
		ListView list = refresh.getRefreshableView();
		// Pulling up selects the second-last item so the list stands at its end.
		list.setSelection(down ? 0 : list.getCount() - 2);
		// 100 ms of frames let the selection take effect before the drag.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// Each move shifts the finger by d, ±40 px, so ten moves cover 400 px from the middle.
		float x = refresh.getWidth() / 2f, y = refresh.getHeight() / 2f, d = down ? 40 : -40;
		long t = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * d, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * d, 0));
	}

	/** The app's image loader: ImageLoaderPro needs the loader built with MyUsingFreLimtedMenoryCache. */
	static void imageLoaderAsTheAppDoes() {
		ImageLoader loader = ImageLoader.getInstance();
		// A loader set up with a different memory cache is destroyed first, so the one
		// getDefaultImageLoader sets up is the one used.
		if (loader.isInited() && !(loader.getMemoryCache() instanceof MyUsingFreLimtedMenoryCache))
			loader.destroy();
		AsycnImageLoad.getDefaultImageLoader(RuntimeEnvironment.getApplication());
	}
}
