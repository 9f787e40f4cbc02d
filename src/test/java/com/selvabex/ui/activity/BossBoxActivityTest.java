package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.base.Variables;
import com.selvabex.beans.BoxLetter;
import com.selvabex.hepin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The principal's mailbox against the stand-in: published letters, paging, detail, the manage button. */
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
		assertTrue(row(lv, 0).startsWith("留言内容:"));
		int replied = indexOf(lv, "能否开设更多的兴趣社团？");
		assertEquals("留言内容:能否开设更多的兴趣社团？|校长回复:感谢您的建议，学校会认真研究并尽快落实。|", row(lv, replied));
		assertEquals(-1, indexOf(lv, "建议学校增加课后托管服务的时间。")); // unpublished

		pullUp(ptr);
		TestSupport.waitFor("second page", () -> data(lv).getCount() > 10);
		assertEquals("全部留言加载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		lv.performItemClick(null, replied + lv.getHeaderViewsCount(), 0);
		Dialog d = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("能否开设更多的兴趣社团？", text(d.findViewById(R.id.letter_tv)));
		assertEquals("感谢您的建议，学校会认真研究并尽快落实。", text(d.findViewById(R.id.reply_tv)));
		d.findViewById(R.id.ok).performClick();
		assertFalse(d.isShowing());

		a.findViewById(R.id.letter_edit_tv).performClick();
		assertEquals(LetterEditActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void manageButtonOnlyForThePrincipal() throws Exception {
		BossBoxActivity guest = Robolectric.buildActivity(BossBoxActivity.class).setup().get();
		TestSupport.waitFor("isBoss reply", () -> Variables.isBoss != null);
		assertEquals(View.GONE, guest.findViewById(R.id.right_tv).getVisibility());

		TestSupport.reset();
		TestSupport.login("principal", "1");
		BossBoxActivity boss = Robolectric.buildActivity(BossBoxActivity.class).setup().get();
		TestSupport.waitFor("isBoss reply", () -> "true".equals(Variables.isBoss));
		TextView manage = (TextView) boss.findViewById(R.id.right_tv);
		assertEquals(View.VISIBLE, manage.getVisibility());
		assertEquals("管理信箱", manage.getText().toString());
		manage.performClick();
		assertEquals(ManageBoxActivity.class.getName(),
				shadowOf(boss).getNextStartedActivity().getComponent().getClassName());
	}

	/** A letter is sent, stays out of the mailbox, is replied and released, then shows with its reply. */
	@Test
	public void aLettersWay() throws Exception {
		String content = "way " + System.nanoTime();
		LetterEditActivity edit = Robolectric.buildActivity(LetterEditActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.content_et)).setText(content);
		edit.findViewById(R.id.right_tv).performClick();
		TestSupport.waitFor("sent", edit::isFinishing);

		ListView box = list(Robolectric.buildActivity(BossBoxActivity.class).setup().get());
		TestSupport.waitFor("mailbox", () -> data(box).getCount() == 10);
		assertEquals(-1, indexOf(box, content));

		TestSupport.login("principal", "1");
		ListView manage = list(Robolectric.buildActivity(ManageBoxActivity.class).setup().get());
		TestSupport.waitFor("all letters", () -> data(manage).getCount() > 0);
		assertEquals(0, indexOf(manage, content));
		tap(manage, 0);
		child(manage, 0, R.id.reply_tv).performClick();
		Dialog reply = ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.popu_edit)).setText("已收到");
		reply.findViewById(R.id.popu_ok).performClick();
		TestSupport.waitFor("reply", () -> row(manage, 0).contains("校长回复:已收到"));
		assertFalse(reply.isShowing());
		child(manage, 0, R.id.release_tv).performClick();
		TestSupport.waitFor("release", () -> row(manage, 0).contains("当前状态:发布"));

		ListView again = list(Robolectric.buildActivity(BossBoxActivity.class).setup().get());
		TestSupport.waitFor("mailbox", () -> data(again).getCount() == 10);
		assertEquals("留言内容:" + content + "|校长回复:已收到|", row(again, 0));
	}

	// ---- helpers shared with the other mailbox tests ----

	static ListView list(android.app.Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.refresh_lv)).getRefreshableView();
	}

	static ListAdapter data(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** The texts a row shows, rendered by the screen's adapter. */
	static String row(ListView lv, int i) {
		return texts(data(lv).getView(i, null, lv));
	}

	static int indexOf(ListView lv, String content) {
		for (int i = 0; i < data(lv).getCount(); i++)
			if (((BoxLetter) data(lv).getItem(i)).getWords_content().equals(content))
				return i;
		return -1;
	}

	/** Taps the row of item i as a user does, on the row view the list shows. */
	static void tap(ListView lv, int i) {
		int pos = i + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, i);
	}

	static View child(ListView lv, int i, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()).findViewById(id);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Each TextView's text in the row, followed by "|". */
	static String texts(View v) {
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
		lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y - 300, 0));
	}
}
