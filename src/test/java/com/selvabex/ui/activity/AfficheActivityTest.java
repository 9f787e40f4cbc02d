/*
 * Compares the notices screen with data fetched straight from the service. Page 0 of column "01"
 * is read through ParamsTask and JsonParser first. AfficheActivity is then built, and its title,
 * first row, refresh mode and the intent a row tap starts are all checked against that page.
 */
package com.selvabex.ui.activity;

import static com.selvabex.ui.activity.InboxActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.ParamsTask;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 公告 tile: notices column "01" on open, rows by AfficheAdapter, a tap opens the notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AfficheActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.service();
	}

	@Test
	public void opensWithFirstPageOfNoticesAndTapOpensDetail() throws Exception {
		// The arguments are the column, start 0 and page size 10; expected texts come from this
		// reply, so none are written into the test.
		List<SchoolNews> notices = JsonParser.getSchoolNewsList(new ParamsTask(new Object[] { "01", 0, 10, "" }, "getnewslist").call());
		AfficheActivity activity = Robolectric.buildActivity(AfficheActivity.class).setup().get();
		assertEquals("公告", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
		PullToRefreshListView ptr = activity.findViewById(R.id.refresh_lv);
		ListView list = ptr.getRefreshableView();
		InboxActivityTest.waitForRows(list, 10);

		SchoolNews first = notices.get(0);
		// Notice 0 is expected at child 1, so the test relies on one view ahead of the rows and on
		// an unscrolled list.
		View row = list.getChildAt(1);
		assertEquals(first.getNewslist_head(), text(row, R.id.news_title));
		assertEquals(first.getNewslist_point(), text(row, R.id.news_content));
		// Only the first ten characters of the time are expected; a time string shorter than ten
		// characters makes substring throw.
		assertEquals(first.getNewslist_time().substring(0, 10), text(row, R.id.news_date));
		// BOTH means pulling from the top and from the bottom are both enabled after the first
		// page.
		assertEquals(Mode.BOTH, ptr.getMode());

		list.performItemClick(row, 1, list.getItemIdAtPosition(1));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getNews_id(), next.getStringExtra("newsId"));
		assertEquals(first.getNews_info_detailed(), next.getStringExtra("newsUrl"));
	}
}
