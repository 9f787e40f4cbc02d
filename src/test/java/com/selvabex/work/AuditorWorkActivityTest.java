/*
 * Opens the homework detail from the 语文 row of a teacher's list and checks its subject, class,
 * teacher, date and text. Both gallery pictures must load before the second one is tapped.
 * tapPicture returns the intent that tap starts, and BigPicUrlShowActivityTest builds its pager
 * from it.
 */
package com.selvabex.work;

import static com.selvabex.work.HomeworkListActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.*;

import com.selvabex.TestSupport;
import com.selvabex.calendar.CustomDate;
import com.selvabex.hepin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** A homework's detail from its row; pictures served by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuditorWorkActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	static Intent tapPicture() throws Exception {
		var i = tapRow(open("teacher", "1"), "语文|一年级一班|permit");
		var a = Robolectric.buildActivity(AuditorWorkActivity.class, i).setup().get();
		assertEquals("语文", text(a, R.id.work_subject));
		assertEquals("一年级一班", text(a, R.id.work_class));
		assertEquals("王老师", text(a, R.id.work_teacher));
		// The row is dated today, so the shown time must equal the text of a new CustomDate.
		assertEquals(new CustomDate().toString(), text(a, R.id.work_time));
		assertEquals("背诵课文《春晓》，并抄写生字两遍。", text(a, R.id.work_details));
		var g = (Gallery) a.findViewById(R.id.notice_icon_gallery);
		// Waits until the gallery has two children whose images are real bitmaps rather than the
		// loading picture.
		TestSupport.waitFor("reply", () -> g.getChildCount() == 2 && served(g.getChildAt(0).findViewById(R.id.galley_itme))
				&& served(g.getChildAt(1).findViewById(R.id.galley_itme)));
		g.performItemClick(g.getChildAt(1), 1, 1);
		return shadowOf(a).getNextStartedActivity();
	}

	static boolean served(View v) {
		var d = ((ImageView) v).getDrawable();
		// A bitmap made from album_default_loading_pic is the loading picture; any other
		// BitmapDrawable counts as served, and a non-bitmap drawable does not.
		return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.drawable.album_default_loading_pic;
	}

	@Test
	public void showsHomeworkAndOpensPicture() throws Exception {
		var big = tapPicture();
		assertEquals(BigPicUrlShowActivity.class.getName(), big.getComponent().getClassName());
		// index carries the tapped position, 1.
		assertEquals(1, big.getIntExtra("index", -1));
	}
}
