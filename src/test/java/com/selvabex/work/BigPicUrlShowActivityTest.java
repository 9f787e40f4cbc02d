package com.selvabex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.ImageView;

import com.selvabex.TestSupport;
import com.selvabex.hepin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The homework's pictures full screen: opens at the tapped one, the title i/n follows the page. */
@RunWith(RobolectricTestRunner.class)
public class BigPicUrlShowActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void opensAtTheTappedPictureAndTitleFollowsThePage() throws Exception {
		AuditorWorkActivity detail = Robolectric
				.buildActivity(AuditorWorkActivity.class, AuditorWorkActivityTest.openFromList("语文|一年级一班|permit")).setup().get();
		Gallery gallery = (Gallery) detail.findViewById(R.id.notice_icon_gallery);
		gallery.performItemClick(null, 1, 1);
		Intent open = shadowOf(detail).getNextStartedActivity();

		final BigPicUrlShowActivity a = Robolectric.buildActivity(BigPicUrlShowActivity.class, open).setup().get();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", AuditorWorkActivityTest.text(a, R.id.head_title));
		TestSupport.waitFor("the picture", () -> {
			for (int i = 0; i < pager.getChildCount(); i++)
				if (!AuditorWorkActivityTest.served((ImageView) pager.getChildAt(i)))
					return false;
			return pager.getChildCount() == 2;
		});

		pager.setCurrentItem(0);
		assertEquals("1/2", AuditorWorkActivityTest.text(a, R.id.head_title));
		a.findViewById(R.id.left_rela).performClick();
		assertTrue(a.isFinishing());
	}
}
