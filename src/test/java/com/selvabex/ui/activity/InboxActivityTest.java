/*
 * Drives InboxActivity under Robolectric against the service TestSupport sets up. setUp resets
 * state, logs in a student, builds the activity and waits for its first ten rows. The first test
 * reads the newest mail from its own "getmail" call and compares it with the first data row, then
 * taps that row and checks the intent sent to MailDetailActivity. The second test pulls up while
 * the service is down, pulls up again once it is back, then pauses and resumes. The static helpers
 * are package-visible; MailDetailActivityTest imports text.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.beans.Mail;
import com.selvabex.beans.UserInfo;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.ParamsTask;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The 邮件 tile's inbox: first page on each resume, pull-up paging, a tap opens the mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a full page fits, so the list stands at its end for a pull-up
public class InboxActivityTest {

	/**
	 * The logged-in student; its session key lets the test ask the service for the same first page
	 * the activity shows.
	 */
	private UserInfo student;
	private ActivityController<InboxActivity> controller;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		student = TestSupport.login("student", "0");
		controller = Robolectric.buildActivity(InboxActivity.class).setup();
		// The pull-to-refresh wrapper holds the real ListView, whose count includes header and
		// footer views, so the row helpers subtract them.
		list = ((PullToRefreshListView) controller.get().findViewById(R.id.refresh_lv)).getRefreshableView();
		waitForRows(list, 10);
	}

	@Test
	public void showsFirstPageAndTapOpensMail() throws Exception {
		// Same parameters as a first page (session key, page 0, size 10), so element 0 is the mail
		// that row 1 must show.
		Mail newest = JsonParser.getMailList(new ParamsTask(new Object[] { student.getSession_key(), 0, 10 }, "getmail").call()).get(0);
		View row = list.getChildAt(1); // position 0 is the list's header
		assertEquals(newest.getSubject(), text(row, R.id.title));
		assertEquals(newest.getSender(), text(row, R.id.from));
		assertEquals(newest.getTime(), text(row, R.id.time));
		// BOTH means pull-down refresh and pull-up load-more are both enabled while more pages can
		// follow.
		assertEquals(Mode.BOTH, ((PullToRefreshListView) controller.get().findViewById(R.id.refresh_lv)).getMode());

		// Position 1 and the adapter's id at 1 are what a real tap on the first data row would
		// pass, past the header.
		list.performItemClick(row, 1, list.getItemIdAtPosition(1));
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MailDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(newest.getId(), ((Mail) next.getExtras().getSerializable("mail")).getId());
	}

	@Test
	public void failedPageIsRetriedThenShortPageEndsPagingAndResumeReloads() throws Exception {
		PullToRefreshListView ptr = controller.get().findViewById(R.id.refresh_lv);
		TestSupport.serviceDown();
		pullUp(ptr);
		TestSupport.waitFor("load-more failure", () -> "网络异常,加载更多失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed request adds no rows.
		assertEquals(10, rows(list));

		TestSupport.service();
		pullUp(ptr); // asks page 1 again, not page 2
		// Twelve rows means ten plus a second page of two. A page shorter than ten ends paging,
		// which the toast and the PULL_FROM_START mode confirm.
		waitForRows(list, 12);
		assertEquals("全部加载完毕", ShadowToast.getTextOfLatestToast());
		assertEquals(Mode.PULL_FROM_START, ptr.getMode());

		// Resuming loads the first page again, so the list falls back to ten rows.
		controller.pause().resume();
		waitForRows(list, 10);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int rows(ListView list) {
		// For example, eleven items with one header and no footer leave 10 data rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void waitForRows(ListView list, int n) {
		// Child 0 is the header, so n laid-out data rows need more than n children; this means the
		// rows exist as views, not only in the adapter.
		TestSupport.waitFor(n + " rows", () -> rows(list) == n && list.getChildCount() > n);
	}

	/** A finger drags the list up from its end and lets go. */
	static void pullUp(PullToRefreshListView ptr) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets the last reset scroll finish
		// Fifteen moves of 40 px, 10 ms apart, drag the finger 600 px up from 50 px above the
		// bottom; the release at t+200 lands where the last move ended.
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 50;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 15; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
	}
}
