/*
 * Tests ManageNewsActivity. Its left ListView lists the admin columns, and the fragment in
 * replace_frala lists the chosen column's news in a pull-to-refresh list with a menu on each row.
 * Tests that need news add one titled TITLE as the teacher through "add_news". After each test,
 * removeTestNews calls "installNewsStatu" with "2" for each news the admin query finds under
 * TITLE. The helpers drive the lists with touch events and Looper idling, and query the service
 * directly to see what it stored.
 */
package com.selvabex.ui.activity;

import static com.selvabex.TestSupport.waitFor;
import static com.selvabex.hepin.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.base.Variables;
import com.selvabex.beans.AdminNews;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.ParamsTask;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** News management: admin columns on the left, the column's news with their row menus. */
@RunWith(RobolectricTestRunner.class)
public class ManageNewsActivityTest {

	/**
	 * Title used to find this test's own news in service queries.
	 */
	private static final String TITLE = "管理测试新闻";

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@After
	public void removeTestNews() throws Exception {
		// Cleanup runs only when the user logged in at the end is of type "1", as after
		// addTestNews or the teacher login.
		if (Variables.userInfo == null || !"1".equals(Variables.userInfo.getUserType()))
			return;
		// The cleanup calls follow service(), the same step the tests use to bring the service
		// back after serviceDown.
		TestSupport.service();
		for (AdminNews n : adminNews())
			call("installNewsStatu", sk(), n.getId(), "2");
	}

	@Test
	public void listsColumnsAndNewsAndRunsTheRowMenu() throws Exception {
		addTestNews();
		ManageNewsActivity a = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
		ListView menu = (ListView) a.findViewById(menu_list);
		// 12 adapter items are a header, ten news and a footer.
		ListView lv = newsList(a, 12);
		assertEquals(View.GONE, a.findViewById(loading_rela).getVisibility());
		assertEquals("校园资讯", text(menu.getChildAt(0), menu_item_name));
		// The selected column's name is drawn white.
		assertEquals(Color.WHITE, ((TextView) menu.getChildAt(0).findViewById(menu_item_name)).getCurrentTextColor());
		assertEquals("班级空间", text(menu.getChildAt(1), menu_item_name));
		assertEquals(TITLE, text(row(lv, 0), news_title));
		assertFalse(text(row(lv, 0), news_time).isEmpty());

		// pull-up appends the next page of 10
		lv.setSelection(lv.getCount() - 2);
		frames(50);
		pullUp((View) lv.getParent().getParent());
		// 22 items are the 12 from before plus another ten news.
		waitFor("second page", () -> lv.getAdapter().getCount() == 22);
		lv.setSelection(0);
		frames(50);

		// a tap slides the row menu open; the next tap folds it, opens its own
		tapRow(lv, 0);
		LinearLayout menu0 = (LinearLayout) row(lv, 0).findViewById(pull_menu_lila);
		assertEquals(View.VISIBLE, menu0.getVisibility());
		// Read after tapRow's 400 ms of frames, when the menu has slid to its open position with a
		// bottom margin of 0.
		assertEquals(0, ((LinearLayout.LayoutParams) menu0.getLayoutParams()).bottomMargin);
		tapRow(lv, 1);
		assertEquals(View.GONE, menu0.getVisibility());
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(pull_menu_lila).getVisibility());
		row(lv, 1).findViewById(preview_tv).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		// The preview URL is built from the service's base address.
		assertTrue(i.getStringExtra("newsUrl").startsWith(TestSupport.service().base() + "/files/news_"));

		tapRow(lv, 0);
		row(lv, 0).findViewById(delete_tv).performClick();
		// 21 is 22 less the deleted row.
		waitFor("row deleted", () -> lv.getAdapter().getCount() == 21);
		frames(50);
		assertNotEquals(TITLE, text(row(lv, 0), news_title));
		// The service no longer returns the news under admin news, so removeTestNews finds nothing
		// here.
		assertTrue(adminNews().isEmpty());

		// another column: marked, and its news listed
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		assertEquals(Color.WHITE, ((TextView) menu.getChildAt(1).findViewById(menu_item_name)).getCurrentTextColor());
		// The second column also fills 12 items, and its newest news has a known title.
		waitFor("class circle", () -> lv.getAdapter().getCount() == 12 && lv.getChildCount() > 1
				&& "今天的手工课，大家做了漂亮的纸风车".equals(text(row(lv, 0), news_title)));
	}

	@Test
	public void userWithoutColumnsIsToldSo() throws Exception {
		// A student has no admin columns.
		TestSupport.login("student", "0");
		ManageNewsActivity a = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
		waitFor("no permission", () -> "您没有管理此栏目的权限".equals(text(a.getWindow().getDecorView(), loading_tv)));
		assertEquals(View.VISIBLE, a.findViewById(loading_rela).getVisibility());
		// opened again with the empty list held: the tip shows without a spinner
		ManageNewsActivity b = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
		assertEquals("您没有管理此栏目的权限", text(b.getWindow().getDecorView(), loading_tv));
		assertEquals(View.GONE, b.findViewById(large_loadingView).getVisibility());
	}

	@Test
	public void failedMenuAsksAgainOnTap() throws Exception {
		TestSupport.login("teacher", "1");
		// The service is down before the activity is built, so the column request fails.
		TestSupport.serviceDown();
		ManageNewsActivity a = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
		waitFor("failure text", () -> "点击屏幕中心,重新加载".equals(text(a.getWindow().getDecorView(), loading_tv)));
		TestSupport.service();
		// Tapping the loading area asks for the columns again.
		a.findViewById(loading_rela).performClick();
		newsList(a, 12);
		assertEquals(View.GONE, a.findViewById(loading_rela).getVisibility());
	}

	@Test
	public void statusChangeIsKeptByTheService() throws Exception {
		addTestNews();
		ManageNewsActivity a = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
		ListView lv = newsList(a, 12);
		tapRow(lv, 0);
		row(lv, 0).findViewById(forbid_tv).performClick();
		// Once the news is forbidden, its button reads "发布" and its title turns grey.
		waitFor("forbidden", () -> "发布".equals(text(row(lv, 0), forbid_tv)));
		assertEquals(Color.GRAY, ((TextView) row(lv, 0).findViewById(news_title)).getCurrentTextColor());
		// publicCount queries the public list for TITLE, so 0 means the service hides the
		// forbidden news.
		assertEquals(0, publicCount());

		// a new visit (menu cached) reloads: still forbidden; 发布 releases it
		a.finish();
		ListView lv2 = newsList(Robolectric.buildActivity(ManageNewsActivity.class).setup().get(), 12);
		assertEquals(TITLE, text(row(lv2, 0), news_title));
		assertEquals("发布", text(row(lv2, 0), forbid_tv));
		tapRow(lv2, 0);
		row(lv2, 0).findViewById(forbid_tv).performClick();
		waitFor("released", () -> "禁止".equals(text(row(lv2, 0), forbid_tv)));
		// Released again, the news shows once in the public list.
		assertEquals(1, publicCount());
	}

	// ---- helpers ----

	/** A finger pulling the list up from its end. */
	private static void pullUp(View v) {
		// 43 events: down at k=0, up at k=42 and moves between them, each 10 ms later and 10 px
		// higher, 420 px in total. Each event is recycled after dispatch.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() - 10;
		for (int k = 0; k <= 42; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 42 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + k * 10, action, x, y - k * 10, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The fragment's news list once it has count rows (with header and footer). */
	private static ListView newsList(ManageNewsActivity a, int count) {
		// Zero ms of frames runs the tasks already due, so the fragment has its view before it is
		// read.
		frames(0);
		View f = a.getSupportFragmentManager().findFragmentById(replace_frala).getView();
		ListView lv = ((PullToRefreshListView) f.findViewById(refresh_lv)).getRefreshableView();
		waitFor("news", () -> lv.getAdapter().getCount() == count && lv.getChildCount() > 1);
		frames(50);
		return lv;
	}

	/** Row of the news at data index i (after the header row). */
	private static View row(ListView lv, int i) {
		// The ListView has children only for visible rows. The child index is the data index plus
		// 1 for the header, less the first visible position: i=0 with position 0 visible gives
		// child 1.
		return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
	}

	private static void tapRow(ListView lv, int i) {
		// Position and id are both i+1 because of the header at 0.
		lv.performItemClick(row(lv, i), i + 1, i + 1);
		frames(400);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void frames(long ms) {
		// Advances the main looper's clock, running animations and posted tasks that fall due in
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void addTestNews() throws Exception {
		TestSupport.login("teacher", "1");
		// Column "0201", the session key, the body text and TITLE; the reply must report success.
		assertTrue(JsonParser.isSuccess(call("add_news", "0201", sk(), "正文", TITLE, "0201", "", "")));
	}

	private static List<AdminNews> adminNews() throws Exception {
		// Column "02", page 0, up to 50 items, filtered by TITLE.
		return JsonParser.getAdminNewsList(call("getAdmNews", sk(), "02", 0, 50, TITLE));
	}

	private static int publicCount() throws Exception {
		// Public list of column "0201", up to 50 items, filtered by TITLE.
		return JsonParser.getSchoolNewsList(call("getnewslist", "0201", 0, 50, TITLE)).size();
	}

	private static String sk() {
		return Variables.userInfo.getSession_key();
	}

	private static String call(String method, Object... params) throws Exception {
		// Returns the raw reply string that the JsonParser methods read.
		return new ParamsTask(params, method).call();
	}
}
