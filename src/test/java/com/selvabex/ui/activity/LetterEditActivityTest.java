/*
 * Follows a letter to the principal from sending to publishing. A student sends it from
 * LetterEditActivity, and BossBoxActivity does not list it yet. The principal then replies to it
 * and releases it in ManageBoxActivity, after which BossBoxActivity shows it with the reply. The
 * list, data, indexOf, tap, child, row and idle helpers come from BossBoxActivityTest. A second
 * test checks that blank content is refused before anything is sent.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.*;
import static com.selvabex.ui.activity.BossBoxActivityTest.*;

import android.app.Dialog;
import android.widget.*;

import com.selvabex.TestSupport;
import com.selvabex.hepin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Writing to the principal, and the letter's way through the mailbox. */
@RunWith(RobolectricTestRunner.class)
public class LetterEditActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** Sent, not listed, replied and released, listed with its reply. */
	@Test
	public void aLettersWay() throws Exception {
		TestSupport.login("student", "0");
		// nanoTime makes the content unique, so indexOf finds this letter among others already
		// held by the service.
		String content = "way " + System.nanoTime();
		LetterEditActivity edit = Robolectric.buildActivity(LetterEditActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.content_et)).setText(content);
		edit.findViewById(R.id.right_tv).performClick();
		TestSupport.waitFor("sent", edit::isFinishing);
		assertEquals("发送成功,请等待校长审核", ShadowToast.getTextOfLatestToast());

		ListView box = list(Robolectric.buildActivity(BossBoxActivity.class).setup().get());
		TestSupport.waitFor("mailbox", () -> data(box).getCount() == 10);
		// The letter is not released yet, so the public mailbox does not list it.
		assertEquals(-1, indexOf(box, content));

		TestSupport.login("principal", "1");
		ListView manage = list(Robolectric.buildActivity(ManageBoxActivity.class).setup().get());
		// The newest letter is expected first, at index 0.
		TestSupport.waitFor("letters", () -> indexOf(manage, content) == 0);
		tap(manage, 0);
		child(manage, 0, R.id.reply_tv).performClick();
		Dialog reply = ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.popu_edit)).setText("已收到");
		reply.findViewById(R.id.popu_ok).performClick();
		TestSupport.waitFor("reply", () -> row(manage, 0).contains("校长回复:已收到"));
		// Sending the reply closes the dialog.
		assertFalse(reply.isShowing());
		child(manage, 0, R.id.release_tv).performClick();
		TestSupport.waitFor("release", () -> row(manage, 0).contains("当前状态:发布"));

		ListView again = list(Robolectric.buildActivity(BossBoxActivity.class).setup().get());
		TestSupport.waitFor("mailbox", () -> data(again).getCount() == 10);
		assertEquals("留言内容:" + content + "|校长回复:已收到|", row(again, 0));
	}

	@Test
	public void emptyContentToastsAndSendsNothing() throws Exception {
		// With the service down, anything sent would fail; the test checks that nothing is sent at
		// all.
		TestSupport.serviceDown();
		LetterEditActivity a = Robolectric.buildActivity(LetterEditActivity.class).setup().get();
		((EditText) a.findViewById(R.id.content_et)).setText("   ");
		a.findViewById(R.id.right_tv).performClick();
		// The sleep and idle give a request, had one started, time to show its loading dialog or
		// finish the activity before the asserts.
		Thread.sleep(300);
		idle();
		assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(a.isFinishing());
	}
}
