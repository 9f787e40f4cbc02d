package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.selvabex.hepin.R;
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

	private static final String TITLE = "管理测试新闻";

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@After
	public void removeTestNews() throws Exception {
		if (Variables.userInfo == null || !"1".equals(Variables.userInfo.getUserType()))
			return;
		TestSupport.service();
		for (AdminNews n : adminNews("02", TITLE))
			call(Variables.userInfo.getSession_key(), n.getId(), "2");
	}

	@Test
	public void listsColumnsAndNewsAndRunsTheRowMenu() throws Exception {
		addTestNews();
		ManageNewsActivity a = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
		final ListView menu = (ListView) a.findViewById(R.id.menu_list);
		final ListView lv = newsList(a);
		TestSupport.waitFor("menu and news", () -> menu.getCount() == 2 && lv.getAdapter().getCount() >= 10);
		frames(50);
		assertEquals(View.GONE, a.findViewById(R.id.loading_rela).getVisibility());
		assertEquals("校园资讯", menuText(menu, 0).getText().toString());
		assertEquals(Color.WHITE, menuText(menu, 0).getCurrentTextColor());
		assertEquals("班级空间", menuText(menu, 1).getText().toString());
		assertEquals(TITLE, text(row(lv, 0), R.id.news_title));
		assertFalse(text(row(lv, 0), R.id.news_time).isEmpty());
		assertEquals("禁止", text(row(lv, 0), R.id.forbid_tv));

		// pull-up appends the next page of 10
		lv.setSelection(lv.getCount() - 2);
		frames(50);
		pullUp((PullToRefreshListView) lv.getParent().getParent());
		TestSupport.waitFor("second page", () -> lv.getAdapter().getCount() == 22);
		lv.setSelection(0);
		frames(50);

		// a tap slides the row's menu open; the next tap folds it and opens its own
		lv.performItemClick(row(lv, 0), 1, 1);
		frames(400);
		LinearLayout menu0 = (LinearLayout) row(lv, 0).findViewById(R.id.pull_menu_lila);
		assertEquals(View.VISIBLE, menu0.getVisibility());
		assertEquals(0, ((LinearLayout.LayoutParams) menu0.getLayoutParams()).bottomMargin);
		lv.performItemClick(row(lv, 1), 2, 2);
		frames(400);
		assertEquals(View.GONE, menu0.getVisibility());
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.pull_menu_lila).getVisibility());

		row(lv, 1).findViewById(R.id.preview_tv).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getStringExtra("newsUrl").startsWith(TestSupport.service().base() + "/files/news_"));

		lv.performItemClick(row(lv, 0), 1, 1);
		frames(400);
		row(lv, 0).findViewById(R.id.delete_tv).performClick();
		TestSupport.waitFor("row deleted", () -> lv.getAdapter().getCount() == 21);
		frames(50);
		assertFalse(TITLE.equals(text(row(lv, 0), R.id.news_title)));
		assertTrue(adminNews("02", TITLE).isEmpty());

		// another column: marked, and its news listed
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		assertEquals(Color.WHITE, menuText(menu, 1).getCurrentTextColor());
		assertFalse(Color.WHITE == menuText(menu, 0).getCurrentTextColor());
		TestSupport.waitFor("class circle", () -> lv.getAdapter().getCount() == 12 && lv.getChildCount() > 1
				&& "今天的手工课，大家做了漂亮的纸风车".equals(text(row(lv, 0), R.id.news_title)));
	}

	@Test
	public void userWithoutColumnsIsToldSo() throws Exception {
		TestSupport.login("student", "0");
		ManageNewsActivity a = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
		final TextView tips = (TextView) a.findViewById(R.id.loading_tv);
		TestSupport.waitFor("no permission", () -> "您没有管理此栏目的权限".equals(tips.getText().toString()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.loading_rela).getVisibility());
		assertEquals(0, ((ListView) a.findViewById(R.id.menu_list)).getCount());
	}

	@Test
	public void failedMenuAsksAgainOnTap() throws Exception {
		TestSupport.login("teacher", "1");
		TestSupport.serviceDown();
		ManageNewsActivity a = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
		final TextView tips = (TextView) a.findViewById(R.id.loading_tv);
		TestSupport.waitFor("failure text", () -> "点击屏幕中心,重新加载".equals(tips.getText().toString()));
		TestSupport.service();
		a.findViewById(R.id.loading_rela).performClick();
		final ListView menu = (ListView) a.findViewById(R.id.menu_list);
		final ListView lv = newsList(a);
		TestSupport.waitFor("menu and news", () -> menu.getCount() == 2 && lv.getAdapter().getCount() == 12);
		assertEquals(View.GONE, a.findViewById(R.id.loading_rela).getVisibility());
	}

	@Test
	public void statusChangeIsKeptByTheService() throws Exception {
		addTestNews();
		ManageNewsActivity a = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
		final ListView lv = newsList(a);
		TestSupport.waitFor("news", () -> lv.getAdapter().getCount() == 12 && lv.getChildCount() > 1);
		lv.performItemClick(row(lv, 0), 1, 1);
		frames(400);
		row(lv, 0).findViewById(R.id.forbid_tv).performClick();
		TestSupport.waitFor("forbidden", () -> "发布".equals(text(row(lv, 0), R.id.forbid_tv)));
		assertEquals(Color.GRAY, ((TextView) row(lv, 0).findViewById(R.id.news_title)).getCurrentTextColor());
		assertEquals("0", adminNews("02", TITLE).get(0).getStatus());
		assertTrue(publicTitles().isEmpty());

		// a new visit (menu now cached) reloads the news: still forbidden; releasing brings it back
		a.finish();
		ManageNewsActivity b = Robolectric.buildActivity(ManageNewsActivity.class).setup().get();
		final ListView lv2 = newsList(b);
		TestSupport.waitFor("reload", () -> lv2.getAdapter().getCount() == 12 && lv2.getChildCount() > 1);
		assertEquals(TITLE, text(row(lv2, 0), R.id.news_title));
		assertEquals("发布", text(row(lv2, 0), R.id.forbid_tv));
		lv2.performItemClick(row(lv2, 0), 1, 1);
		frames(400);
		row(lv2, 0).findViewById(R.id.forbid_tv).performClick();
		TestSupport.waitFor("released", () -> "禁止".equals(text(row(lv2, 0), R.id.forbid_tv)));
		assertEquals(1, publicTitles().size());
	}

	// ---- helpers ----

	/** A finger pulling the list up from its end. */
	private static void pullUp(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() - 10;
		for (int k = 0; k <= 42; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 42 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + k * 10, action, x, y - k * 10, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static ListView newsList(ManageNewsActivity a) {
		shadowOf(Looper.getMainLooper()).idle();
		View f = a.getSupportFragmentManager().findFragmentById(R.id.replace_frala).getView();
		return ((PullToRefreshListView) f.findViewById(R.id.refresh_lv)).getRefreshableView();
	}

	/** Row of the news at data index i (the list's header row comes first). */
	private static View row(ListView lv, int i) {
		return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
	}

	private static TextView menuText(ListView menu, int i) {
		return (TextView) menu.getChildAt(i).findViewById(R.id.menu_item_name);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void frames(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void addTestNews() throws Exception {
		TestSupport.login("teacher", "1");
		String r = new ParamsTask(new Object[] { "0201", Variables.userInfo.getSession_key(), "正文", TITLE, "0201",
				"", "" }, "add_news").call();
		assertTrue(r, JsonParser.isSuccess(r));
	}

	private static List<AdminNews> adminNews(String column, String search) throws Exception {
		return JsonParser.getAdminNewsList(new ParamsTask(new Object[] { Variables.userInfo.getSession_key(), column,
				0, 50, search }, "getAdmNews").call());
	}

	/** The test news in the public list of its column. */
	private static List<?> publicTitles() throws Exception {
		return JsonParser.getSchoolNewsList(new ParamsTask(new Object[] { "0201", 0, 50, TITLE }, "getnewslist").call());
	}

	private static String call(Object... params) throws Exception {
		return new ParamsTask(params, "installNewsStatu").call();
	}
}
