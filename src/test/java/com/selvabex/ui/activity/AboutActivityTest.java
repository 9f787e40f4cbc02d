/*
 * Opens HomeActivity with the service and the home preparations in place, taps the left title
 * button, and checks the started intent and the enter animation. The home activity is then torn
 * down. AboutActivity is built from that same intent, and the test checks its title, its version
 * text and that the back image finishes it.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selvabex.TestSupport;
import com.selvabex.hepin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The about screen, opened from the home screen's left title button. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.service();
		HomeActivityTest.prepare();
	}

	@Test
	public void aboutShowsTheVersionAndGoesBack() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.left_rela).performClick();
		// Under Robolectric, startActivity only records the intent, and this call returns it
		// without launching anything.
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
		// The transition is read from the home activity, which requested it when starting the
		// about screen.
		assertEquals(R.anim.activity_open_enter, shadowOf(home.get()).getPendingTransitionEnterAnimationResourceId());
		home.pause().stop().destroy();

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.head_title)).getText().toString());
		assertEquals("版本号: 1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
		about.findViewById(R.id.left_image).performClick();
		// isFinishing turns true once finish has been called, so the back image must call it
		// directly.
		assertTrue(about.isFinishing());
	}
}
