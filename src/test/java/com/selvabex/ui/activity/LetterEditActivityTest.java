package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.selvabex.TestSupport;
import com.selvabex.hepin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing to the principal: a letter goes to the stand-in; an empty one is refused on the spot. */
@RunWith(RobolectricTestRunner.class)
public class LetterEditActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void loggedInUserSendsALetter() throws Exception {
		TestSupport.login("student", "0");
		LetterEditActivity a = Robolectric.buildActivity(LetterEditActivity.class).setup().get();
		((EditText) a.findViewById(R.id.name_et)).setText("学生家长");
		((EditText) a.findViewById(R.id.content_et)).setText("希望增加午休时间。");
		a.findViewById(R.id.right_tv).performClick();
		TestSupport.waitFor("reply", a::isFinishing);
		assertEquals("发送成功,请等待校长审核", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyContentToastsAndSendsNothing() throws Exception {
		TestSupport.serviceDown();
		LetterEditActivity a = Robolectric.buildActivity(LetterEditActivity.class).setup().get();
		((EditText) a.findViewById(R.id.content_et)).setText("   ");
		a.findViewById(R.id.right_tv).performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(a.isFinishing());
	}
}
