/*
 * Checks the class circle list against the posts NewsActivityTest.news("0208", -1) returns. It
 * covers first-page rows, hiding the picture for the logo image, and loading the rest with one
 * pull. It also checks the intent a tap starts, which must build NewsDetailActivity.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassCircleActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.service();
	}

	@Test
	public void listsPostsAndOpensTheDetail() throws Exception {
		List<SchoolNews> all = NewsActivityTest.news("0208", -1);
		ClassCircleActivity activity = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
		PullToRefreshListView refresh = (PullToRefreshListView) activity.findViewById(R.id.refresh_lv);
		assertEquals("班级圈", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
		TestSupport.waitFor("page 0", () -> NewsActivityTest.rows(refresh) == 10);
		ListView list = refresh.getRefreshableView();
		// Position 1 of the list's own adapter holds post 0, so one view comes ahead of the posts.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(all.get(0).getNewslist_head(), NewsActivityTest.text(row, R.id.news_title));
		assertEquals(all.get(0).getNewslist_point(), NewsActivityTest.text(row, R.id.news_content));
		// The date is expected as the time text up to its first space.
		assertEquals(all.get(0).getNewslist_time().split(" ")[0], NewsActivityTest.text(row, R.id.news_date));
		// a post whose picture is the school's default logo takes no picture room
		assertEquals(View.VISIBLE, row.findViewById(R.id.news_pic).getVisibility());
		int noPicture = 0;
		// Finds the first post using the logo; with none, the loop runs off the list and fails the
		// test. Its row sits at noPicture + 1 for the same one-view offset.
		while (!all.get(noPicture).getNewslist_image().endsWith("/clientbin/logo.png"))
			noPicture++;
		assertEquals(View.GONE, list.getAdapter().getView(noPicture + 1, null, list).findViewById(R.id.news_pic).getVisibility());

		NewsActivityTest.pull(refresh, false);
		// Waits until every post is shown, so the data is expected to end on the second page.
		TestSupport.waitFor("page 1", () -> NewsActivityTest.rows(refresh) == all.size());
		assertEquals("全部加载完毕", ShadowToast.getTextOfLatestToast());

		// Position 2 maps to post 1; child 0 is only passed as the view argument.
		list.performItemClick(list.getChildAt(0), 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(all.get(1).getNews_id(), intent.getStringExtra("newsId"));
		assertEquals(all.get(1).getNews_info_detailed(), intent.getStringExtra("newsUrl"));
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		assertEquals("详情", ((TextView) detail.findViewById(R.id.head_title)).getText().toString());
	}
}
