/*
 * Drives the mailbox screen as a guest and as the principal, and holds list helpers that other
 * tests in the package import. Items are read through the adapter that HeaderViewListAdapter
 * wraps, so helper indexes are data positions. tap and child add getHeaderViewsCount to turn those
 * into list positions and subtract getFirstVisiblePosition to find the on-screen child, so they
 * only reach rows currently laid out.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.base.Variables;
import com.selvabex.beans.BoxLetter;
import com.selvabex.hepin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The mailbox: published letters, paging, a letter's detail, the manage button. */
@RunWith(RobolectricTestRunner.class)
public class BossBoxActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.service();
	}

	@Test
	public void guestSeesPublishedLettersPagesAndOpensOne() throws Exception {
		BossBoxActivity a = Robolectric.buildActivity(BossBoxActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.refresh_lv);
		ListView lv = ptr.getRefreshableView();
		TestSupport.waitFor("first page", () -> data(lv).getCount() == 10);
		int replied = indexOf(lv, "能否开设更多的兴趣社团？");
		// Row text is every TextView's text in layout order, each ended by "|", so labels and
		// values appear together.
		assertEquals("留言内容:能否开设更多的兴趣社团？|校长回复:感谢您的建议，学校会认真研究并尽快落实。|", row(lv, replied));
		assertEquals(-1, indexOf(lv, "建议学校增加课后托管服务的时间。"));

		// The drag past the last row asks for the next page; afterwards the completion toast and
		// PULL_FROM_START show that only pulling from the top is left enabled.
		pullUp(ptr);
		TestSupport.waitFor("second page", () -> data(lv).getCount() > 10);
		assertEquals("全部留言加载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		// The test passes a null view and id 0; only the position, the data index plus the header
		// count, carries meaning here.
		lv.performItemClick(null, replied + lv.getHeaderViewsCount(), 0);
		Dialog d = ShadowDialog.getLatestDialog();
		idle();
		assertEquals("能否开设更多的兴趣社团？", text(d.findViewById(R.id.letter_tv)));
		assertEquals("感谢您的建议，学校会认真研究并尽快落实。", text(d.findViewById(R.id.reply_tv)));
		d.findViewById(R.id.ok).performClick();
		assertFalse(d.isShowing());

		a.findViewById(R.id.letter_edit_tv).performClick();
		assertEquals(LetterEditActivity.class.getName(), next(a));
	}

	@Test
	public void manageButtonOnlyForThePrincipal() throws Exception {
		BossBoxActivity guest = Robolectric.buildActivity(BossBoxActivity.class).setup().get();
		// Waits for a non-null isBoss so the GONE check is made after the reply, not before it
		// arrives.
		TestSupport.waitFor("isBoss reply", () -> Variables.isBoss != null);
		assertEquals(View.GONE, guest.findViewById(R.id.right_tv).getVisibility());

		TestSupport.reset();
		TestSupport.login("principal", "1");
		BossBoxActivity boss = Robolectric.buildActivity(BossBoxActivity.class).setup().get();
		TestSupport.waitFor("isBoss reply", () -> "true".equals(Variables.isBoss));
		View manage = boss.findViewById(R.id.right_tv);
		assertEquals(View.VISIBLE, manage.getVisibility());
		manage.performClick();
		assertEquals(ManageBoxActivity.class.getName(), next(boss));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String next(android.app.Activity a) {
		// getNextStartedActivity returns null when nothing was started, which makes this line
		// throw and fail the test.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static ListView list(android.app.Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.refresh_lv)).getRefreshableView();
	}

	static ListAdapter data(ListView lv) {
		// The cast holds only while the list wraps its adapter in a HeaderViewListAdapter, as
		// ListView does once headers or footers exist.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** The texts the row of item i shows. */
	static String row(ListView lv, int i) {
		// A null convertView makes the adapter build a fresh row, so items not on screen can be
		// read too.
		return texts(data(lv).getView(i, null, lv));
	}

	static int indexOf(ListView lv, String content) {
		for (int i = 0; i < data(lv).getCount(); i++)
			if (((BoxLetter) data(lv).getItem(i)).getWords_content().equals(content))
				return i;
		return -1;
	}

	static void tap(ListView lv, int i) {
		int pos = i + lv.getHeaderViewsCount();
		// Example: i = 3 with one header and first visible position 2 gives list position 4 and
		// child 2; the data index doubles as the id.
		lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, i);
	}

	static View child(ListView lv, int i, int id) {
		idle();
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()).findViewById(id);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Each TextView's text in the row, followed by "|". */
	static String texts(View v) {
		// Depth-first: a TextView ends the descent, and other non-group views add nothing; a row
		// of two TextViews gives "a|b|".
		if (v instanceof TextView)
			return text(v) + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** Scrolls to the last row and drags it up past the footer, as a finger does. */
	static void pullUp(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// getCount includes headers and footers, so this selects the last data row.
		lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
		idle();
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? 0 : i == 11 ? 1 : 2, 100, 360 - i * 30, 0));
	}
}
