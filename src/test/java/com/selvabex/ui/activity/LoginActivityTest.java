/*
 * Exercises LoginActivity, both started from HomeActivity's avatar and built on its own, reusing
 * HomeActivityTest.prepare and its pixel helpers. The main test logs in as a teacher through the
 * role dialog. It then checks the session globals, the cached login triple, the user stored in the
 * database and the home avatar. A later student login must replace the stored user. The other
 * tests cover blank fields and a wrong password; neither may finish the activity.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.TestSupport;
import com.selvabex.base.Variables;
import com.selvabex.beans.UserInfo;
import com.selvabex.cache.LoginCache;
import com.selvabex.db.DbManager;
import com.selvabex.hepin.R;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the home screen's avatar, and the refusals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {

	/**
	 * Only the teacher test builds home; tearDown skips it while it stays null.
	 */
	private ActivityController<HomeActivity> home;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.service();
		HomeActivityTest.prepare();
	}

	@After
	public void tearDown() {
		if (home != null)
			home.pause().stop().destroy();
	}

	/**
	 * The intent may be null for a standalone start. Only the credentials are typed; login is not
	 * pressed.
	 */
	private LoginActivity fill(Intent intent, String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.account_et)).setText(account);
		((EditText) login.findViewById(R.id.passwor_et)).setText(password);
		return login;
	}

	@Test
	public void loginAsTeacherShowsTheirPictureAtHome() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.right_rela).performClick();
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = fill(next, "teacher", "123456");
		// right_tv opens the role dialog, and picking teacher_tv sets that label to the chosen
		// role.
		login.findViewById(R.id.right_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.teacher_tv).performClick();
		assertEquals("老师", ((TextView) login.findViewById(R.id.right_tv)).getText().toString());
		// Threads alive before the login are recorded so that those the login starts can be joined
		// before the database is read.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		login.findViewById(R.id.login).performClick();
		TestSupport.waitFor("login", login::isFinishing);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王老师", Variables.userInfo.getName());
		assertEquals(2, Variables.adminSchoolMenuList.size());
		// Account, password and the role chosen in the dialog, which for the teacher is stored as
		// "1".
		assertArrayEquals(new String[] { "teacher", "123456", "1" }, LoginCache.getLoginInfo(login));
		TestSupport.joinThreadsSince(before);
		assertEquals("王老师", DbManager.getInstance(login).getUserInfo().getName());
		// The home avatar must end up with the picture the service serves for the user's head
		// picture.
		HomeActivityTest.waitForPixel((ImageView) home.get().findViewById(R.id.right_image),
				HomeActivityTest.served(Variables.userInfo.getHeadPic()));

		// another user logs in without logging out: that user alone is stored
		LoginActivity second = fill(null, "student", "123456");
		second.findViewById(R.id.right_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.student_tv).performClick();
		before = Thread.getAllStackTraces().keySet();
		second.findViewById(R.id.login).performClick();
		TestSupport.waitFor("second login", second::isFinishing);
		TestSupport.joinThreadsSince(before);
		UserInfo stored = DbManager.getInstance(second).getUserInfo();
		assertEquals("李明", stored.getName());
		// The stored user carries the student's own class list, one class, not the teacher's.
		assertEquals(1, stored.getClassInfoList().size());
	}

	@Test
	public void emptyAccountOrPasswordSendsNothing() {
		LoginActivity login = fill(null, "", "123456");
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.account_et)).setText("student");
		((EditText) login.findViewById(R.id.passwor_et)).setText(" ");
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull("no loading dialog: nothing sent", ShadowDialog.getLatestDialog());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = fill(null, "student", "654321");
		login.findViewById(R.id.login).performClick();
		// The loading dialog shows while the request runs; its closing marks the service's answer.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		TestSupport.waitFor("refusal", () -> !loading.isShowing());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A refused login leaves no user in the session.
		assertNull(Variables.userInfo);
	}
}
