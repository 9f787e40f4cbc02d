/*
 * Checks the principal's handling of letters in ManageBoxActivity. A letter sent straight through
 * "send_words" comes first in the list, marked forbidden. The row menu releases it and forbids it
 * again, and delete removes it from the list and from a fresh visit. The row helpers come from
 * BossBoxActivityTest.
 */
package com.selvabex.ui.activity;

import static com.selvabex.ui.activity.BossBoxActivityTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.selvabex.TestSupport;
import com.selvabex.hepin.R;
import com.selvabex.net.loading.task.ParamsTask;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Managing the mailbox: all letters, the row menu, release, forbid, delete. */
@RunWith(RobolectricTestRunner.class)
public class ManageBoxActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void principalFlipsAndDeletesALetter() throws Exception {
		String content = "manage " + System.nanoTime();
		TestSupport.service();
		// Sent through the service directly, before any login, not through the screens.
		new ParamsTask(new Object[] { "gus0", "", "", "", content }, "send_words").call();
		TestSupport.login("principal", "1");

		ListView lv = list(Robolectric.buildActivity(ManageBoxActivity.class).setup().get());
		TestSupport.waitFor("all letters", () -> data(lv).getCount() == 10);
		assertEquals(0, indexOf(lv, content));
		// A new letter shows status "禁止" with the actions 回复, 发布 and 删除; the released letter at
		// index 5 offers 禁止 instead.
		assertEquals("留言内容:" + content + "|校长回复:|当前状态:禁止|回复|发布|删除|", row(lv, 0));
		assertTrue(row(lv, 5).contains("当前状态:发布|回复|禁止|"));

		tap(lv, 0);
		assertEquals(View.VISIBLE, child(lv, 0, R.id.pull_menu).getVisibility());
		child(lv, 0, R.id.release_tv).performClick();
		TestSupport.waitFor("released", () -> row(lv, 0).contains("当前状态:发布|回复|禁止|"));
		// release_tv toggles: pressed on a released letter, it forbids it.
		child(lv, 0, R.id.release_tv).performClick();
		TestSupport.waitFor("forbidden", () -> row(lv, 0).contains("当前状态:禁止|回复|发布|"));
		child(lv, 0, R.id.delete_tv).performClick();
		TestSupport.waitFor("deleted", () -> indexOf(lv, content) == -1);

		ListView again = list(Robolectric.buildActivity(ManageBoxActivity.class).setup().get());
		TestSupport.waitFor("all letters", () -> data(again).getCount() == 10);
		assertEquals(-1, indexOf(again, content));
	}
}
