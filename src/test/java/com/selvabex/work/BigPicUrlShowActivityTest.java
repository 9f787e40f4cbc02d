/*
 * Starts the full-screen picture pager from the intent AuditorWorkActivityTest.tapPicture returns
 * and checks that the title follows the page shown.
 */
package com.selvabex.work;

import static com.selvabex.work.AuditorWorkActivityTest.*;
import static com.selvabex.work.HomeworkListActivityTest.text;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;

import com.selvabex.TestSupport;
import com.selvabex.hepin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Homework pictures full screen, from the tapped one; title i/n. */
@RunWith(RobolectricTestRunner.class)
public class BigPicUrlShowActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void titleFollowsPage() throws Exception {
		var a = Robolectric.buildActivity(BigPicUrlShowActivity.class, tapPicture()).setup().get();
		var pager = (ViewPager) a.findViewById(R.id.viewpager);
		// It opens on the tapped picture, position 1 of 2, so the title is position plus one over
		// the count: 2/2.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", text(a, R.id.head_title));
		TestSupport.waitFor("reply", () -> pager.getChildCount() == 2 && served(pager.getChildAt(0)) && served(pager.getChildAt(1)));
		// Once both pages show served pictures, turning to page 0 must change the title to 1/2.
		pager.setCurrentItem(0);
		assertEquals("1/2", text(a, R.id.head_title));
	}
}
