package com.selvabex.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.calendar.CustomDate;
import com.selvabex.hepin.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A homework's detail, opened from its row in the list, with its pictures served by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuditorWorkActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** The intent the list sends for its row "title|class...". */
	static Intent openFromList(String row) throws Exception {
		HomeworkListActivity list = HomeworkListActivityTest.open("teacher", "1");
		int i = HomeworkListActivityTest.rows(list).indexOf(row);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.refresh_lv)).getRefreshableView();
		lv.performItemClick(null, i + 1, 0);
		return shadowOf(list).getNextStartedActivity();
	}

	/** True once the image view shows a picture loaded from the stand-in (not the loading placeholder). */
	static boolean served(ImageView iv) {
		Drawable d = iv.getDrawable();
		return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.drawable.album_default_loading_pic;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheHomeworkAndOpensATappedPicture() throws Exception {
		Intent open = openFromList("语文|一年级一班|permit");
		final AuditorWorkActivity a = Robolectric.buildActivity(AuditorWorkActivity.class, open).setup().get();
		assertEquals("语文", text(a, R.id.work_subject));
		assertEquals("一年级一班", text(a, R.id.work_class));
		assertEquals("王老师", text(a, R.id.work_teacher));
		assertEquals(new CustomDate().toString(), text(a, R.id.work_time));
		assertEquals("背诵课文《春晓》，并抄写生字两遍。", text(a, R.id.work_details));
		assertEquals(View.GONE, a.findViewById(R.id.delete_btn).getVisibility());

		final Gallery gallery = (Gallery) a.findViewById(R.id.notice_icon_gallery);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(2, gallery.getCount());
		TestSupport.waitFor("thumbnails", () -> gallery.getChildCount() == 2
				&& served((ImageView) gallery.getChildAt(0).findViewById(R.id.galley_itme))
				&& served((ImageView) gallery.getChildAt(1).findViewById(R.id.galley_itme)));

		gallery.performItemClick(gallery.getChildAt(1), 1, 1);
		Intent big = shadowOf(a).getNextStartedActivity();
		assertEquals(BigPicUrlShowActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(1, big.getIntExtra("index", -1));
		ArrayList<String> urls = big.getStringArrayListExtra("urls");
		assertEquals(2, urls.size());
		assertEquals(TestSupport.service().base(), urls.get(1).substring(0, TestSupport.service().base().length()));
	}
}
