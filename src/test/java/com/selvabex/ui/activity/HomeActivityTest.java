/*
 * Tests the home screen on Robolectric's native graphics, so decoded pictures can be checked by
 * their centre pixel. Each test calls TestSupport.reset and service, then prepare() clears the
 * static back-press flag and sets up the image loader before start() builds HomeActivity. tearDown
 * takes the same controller through pause, stop and destroy. Pictures are compared by polling a
 * shown ImageView's centre pixel against the centre of the picture at its URL.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.TestSupport;
import com.selvabex.adapter.impl.FlipPagerAdapter;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.asycn.MyUsingFreLimtedMenoryCache;
import com.selvabex.base.Variables;
import com.selvabex.beans.SchoolNews;
import com.selvabex.beans.UserInfo;
import com.selvabex.cache.LoginCache;
import com.selvabex.db.DbManager;
import com.selvabex.db.table.DbTableAarry;
import com.selvabex.db.table.UserInfoTable;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.stub.SchoolService;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: start, tiles, covers, back, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

	/**
	 * Expected centre colour of the avatar while no user is logged in, both at start and after
	 * logout.
	 */
	static final int USER_PNG = 0xFFB0BEC5;
	/**
	 * Kept so tearDown can end the activity this test started; null when none was.
	 */
	private ActivityController<HomeActivity> home;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.service();
		prepare();
	}

	@After
	public void tearDown() {
		if (home != null)
			home.pause().stop().destroy();
	}

	/** A fresh start: back-press flag cleared, the image loader set up as HomeActivity does. */
	static void prepare() throws Exception {
		Field f = HomeActivity.class.getDeclaredField("isExit");
		f.setAccessible(true);
		// isExit is static (it is set on null), so without this reset a back press in an earlier
		// test could carry over.
		f.set(null, false);
		ImageLoader loader = ImageLoader.getInstance();
		// Destroys a loader set up with some other memory cache so the next line can set it up
		// afresh.
		if (loader.isInited() && !(loader.getMemoryCache() instanceof MyUsingFreLimtedMenoryCache))
			loader.destroy();
		AsycnImageLoad.getForCornerImageLoader(RuntimeEnvironment.getApplication());
	}

	HomeActivity start() {
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		return home.get();
	}

	/** The centre pixel of a bitmap an ImageView shows, 0 for anything else. */
	static int pixel(ImageView v) {
		// A null drawable fails instanceof too and gives 0, whose alpha of 0 never passes near.
		return v.getDrawable() instanceof BitmapDrawable ? centre(((BitmapDrawable) v.getDrawable()).getBitmap()) : 0;
	}

	static int centre(Bitmap b) {
		// Integer halves: a 100 by 60 bitmap is read at (50, 30).
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** The centre pixel of a picture the stand-in serves. */
	static int served(String url) throws Exception {
		// Reads the picture at the URL directly, giving the colour the screen should show once
		// loaded.
		try (InputStream in = new URL(url).openStream()) {
			return centre(BitmapFactory.decodeStream(in));
		}
	}

	static void waitForPixel(final ImageView v, final int colour) {
		TestSupport.waitFor("picture " + Integer.toHexString(colour), () -> near(pixel(v), colour));
	}

	/** Equal up to the RGB_565 rounding the loader decodes with. */
	static boolean near(int a, int b) {
		// RGB_565 keeps 5, 6 and 5 bits, so each channel may be off by up to 7; a difference of 8
		// fails, as does any alpha below 255.
		return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 8 && Color.alpha(a) == 255;
	}

	@Test
	public void startShowsTitleTilesAvatarAndCovers() throws Exception {
		HomeActivity a = start();
		assertEquals("示例书院", ((TextView) a.findViewById(R.id.head_title)).getText().toString());
		GridView grid = a.findViewById(R.id.gridView);
		String[] names = { "校园资讯", "邮件", "公告", "学校简介", "管理新闻", "上传新闻", "作业", "校长信箱", "食谱" };
		assertEquals(names.length, grid.getAdapter().getCount());
		int base = a.getResources().getColor(R.color.base_color);
		// Even tiles take the base colour as background with white text, odd tiles the reverse;
		// e.g. tile 0 has a base background, tile 1 a white one with base text.
		for (int i = 0; i < names.length; i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			TextView name = tile.findViewById(R.id.function_iv);
			assertEquals(names[i], name.getText().toString());
			assertEquals(i % 2 == 0 ? base : Color.WHITE, ((ColorDrawable) tile.getBackground()).getColor());
			assertEquals(i % 2 == 0 ? Color.WHITE : base, name.getCurrentTextColor());
		}
		waitForPixel((ImageView) a.findViewById(R.id.right_image), USER_PNG);

		List<SchoolNews> covers = new ArrayList<>();
		// Covers are the first page of column "02" without the posts whose picture is the logo.
		for (SchoolNews n : JsonParser.getSchoolNewsList(new ParamsTask(new Object[] { "02", 0, 10, "" }, "getnewslist").call()))
			if (!n.getNewslist_image().contains("/clientbin/logo.png"))
				covers.add(n);
		ViewPager pager = a.findViewById(R.id.news_cover_viewpager);
		TestSupport.waitFor("covers", () -> a.findViewById(R.id.deflaut_cover).getVisibility() == View.GONE);
		FlipPagerAdapter adapter = (FlipPagerAdapter) pager.getAdapter();
		// The pager reports 8 pages against 6 dots; getFactPos maps a pager page back to an index
		// into covers.
		assertEquals(8, adapter.getCount());
		assertEquals(6, ((ViewGroup) a.findViewById(R.id.dotPointerLayout)).getChildCount());
		int page = pager.getCurrentItem();
		SchoolNews shown = covers.get(adapter.getFactPos(page));
		// instantiateItem returns the page's view, from which its cover picture is read.
		ImageView cover = ((View) adapter.instantiateItem(pager, page)).findViewById(R.id.news_cover_pic);
		waitForPixel(cover, served(shown.getNewslist_image()));
		cover.performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(shown.getNews_id(), detail.getStringExtra("newsId"));
		assertEquals(shown.getNews_info_detailed(), detail.getStringExtra("newsUrl"));
	}

	/** Taps a tile; returns the screen it opens, or null. */
	static String tile(HomeActivity a, int position) {
		GridView grid = a.findViewById(R.id.gridView);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void tilesAfterTheFirstFourNeedALogin() throws Exception {
		HomeActivity a = start();
		// Tile 1 starts nothing without a login and shows a toast, tile 2 opens without one, and
		// after login tile 1 opens InboxActivity.
		assertNull(tile(a, 1));
		assertEquals("登录之后才能查看", ShadowToast.getTextOfLatestToast());
		assertEquals(AfficheActivity.class.getName(), tile(a, 2));
		TestSupport.login("student", "0");
		assertEquals(InboxActivity.class.getName(), tile(a, 1));
	}

	@Test
	public void secondBackPressFinishes() {
		HomeActivity a = start();
		// The same down event is sent twice: the first only toasts, the second finishes the
		// activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void serviceDownToastsTheFailureAndATapOnTheCoverReloads() throws Exception {
		TestSupport.serviceDown();
		HomeActivity a = start();
		TestSupport.waitFor("failure toast", () -> "加载失败,点击图片重新加载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.deflaut_cover).getVisibility());
		// No dots while loading has failed; after service() and a tap on the default cover, the
		// six dots return.
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.dotPointerLayout)).getChildCount());

		TestSupport.service();
		a.findViewById(R.id.deflaut_cover).performClick();
		TestSupport.waitFor("covers after the reload", () -> a.findViewById(R.id.deflaut_cover).getVisibility() == View.GONE);
		assertEquals(6, ((ViewGroup) a.findViewById(R.id.dotPointerLayout)).getChildCount());
	}

	@Test
	public void withoutSchoolNewsTheDefaultCoverStaysAndNoFurtherPageIsAsked() throws Exception {
		SchoolService empty = TestSupport.serviceWithoutSchoolNews();
		try {
			HomeActivity a = start();
			// Lets a second of time pass so a further page request, if any, would have been made.
			TestSupport.idleFor(1000);
			assertEquals(View.VISIBLE, a.findViewById(R.id.deflaut_cover).getVisibility());
			Field page = HomeActivity.class.getDeclaredField("page");
			page.setAccessible(true);
			// The private page field, still 0, shows no further page was asked for.
			assertEquals(0, page.get(a));
		} finally {
			empty.stop();
		}
	}

	@Test
	public void logoutAsksThenClearsTheUser() throws Exception {
		UserInfo user = TestSupport.login("student", "0");
		Application app = RuntimeEnvironment.getApplication();
		// Stores the login and the user row so logout has both to clear; DbManager.getInstance
		// runs before DbTableAarry is used.
		LoginCache.saveLoginInfo(app, new String[] { "student", "123456", "0" });
		DbManager.getInstance(app);
		DbTableAarry.getInstance().get(1, UserInfoTable.class).saveUserInfo(user);
		assertEquals("李明", DbManager.getInstance(app).getUserInfo().getName());
		HomeActivity a = start();
		ImageView avatar = a.findViewById(R.id.right_image);
		waitForPixel(avatar, served(user.getHeadPic()));

		a.findViewById(R.id.right_rela).performClick();
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		assertEquals("您已经登录,是否注销?", ((TextView) hint.findViewById(R.id.content)).getText().toString());
		// Cancel closes the dialog and keeps the user.
		hint.findViewById(R.id.cancel).performClick();
		assertFalse(hint.isShowing());
		assertTrue(Variables.userInfo != null);

		a.findViewById(R.id.right_rela).performClick();
		// The test expects the same dialog object to be reused for the second prompt.
		hint.findViewById(R.id.ok).performClick();
		assertFalse(hint.isShowing());
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertNull(Variables.userInfo);
		// Logout empties the first cached login value and the stored user, and the avatar goes
		// back to USER_PNG.
		assertEquals("", LoginCache.getLoginInfo(a)[0]);
		assertNull(DbManager.getInstance(a).getUserInfo());
		waitForPixel(avatar, USER_PNG);
	}
}
