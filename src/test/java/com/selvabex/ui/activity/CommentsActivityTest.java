/*
 * Tests the comment list, writing a comment, and the checks made before sending, on
 * CommentsActivity opened with a news id. Expected comments are read from the service through
 * comments(). open() sets the activity and refresh fields that every other step reads, so it must
 * run before write() or any list check. The logged-in tests call TestSupport.login before open.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.beans.NewsComment;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.view.EditDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

	private CommentsActivity activity;
	private PullToRefreshListView refresh;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.service();
	}

	@Test
	public void listsCommentsPageByPage() throws Exception {
		String newsId = null;
		// Takes the first news item of column "02" with more than ten comments, so a second page
		// exists; with none, newsId stays null and the screen is opened with null.
		for (SchoolNews n : NewsActivityTest.news("02", 0))
			if (newsId == null && comments(n.getNews_id()).size() > 10)
				newsId = n.getNews_id();
		List<NewsComment> all = comments(newsId);
		open(newsId);
		TestSupport.waitFor("page 0", () -> NewsActivityTest.rows(refresh) == 10);
		ListView list = refresh.getRefreshableView();
		View row = list.getAdapter().getView(1, null, list);
		// An empty name is expected to show as "游客".
		String name = all.get(0).getName().isEmpty() ? "游客" : all.get(0).getName();
		assertEquals(name, NewsActivityTest.text(row, R.id.comment_title));
		assertEquals(all.get(0).getDate(), NewsActivityTest.text(row, R.id.comment_time));
		assertEquals(all.get(0).getContent(), NewsActivityTest.text(row, R.id.comment_content));

		NewsActivityTest.pull(refresh, false);
		TestSupport.waitFor("page 1", () -> NewsActivityTest.rows(refresh) == all.size());
		assertEquals("全部加载完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedInUserWritesAComment() throws Exception {
		TestSupport.login("student", "0");
		String newsId = NewsActivityTest.news("02", 0).get(5).getNews_id();
		open(newsId);
		// News item 5 is expected to start without comments; the empty toast marks the end of the
		// first load.
		TestSupport.waitFor("no comments", () -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, NewsActivityTest.rows(refresh));

		// The nanoTime suffix makes each run's text distinct; the check below only needs the
		// prefix.
		Dialog dialog = write("写得真好 " + System.nanoTime());
		TestSupport.waitFor("the reply", () -> "评论成功,请等待审核".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		// The newest comment is expected first in the service's list.
		String sent = comments(newsId).get(0).getContent();
		assertTrue(sent, sent.startsWith("写得真好 "));
		NewsActivityTest.pull(refresh, true);
		// After the refresh (pull with true), exactly one row, the new comment, is expected.
		TestSupport.waitFor("the new comment", () -> NewsActivityTest.rows(refresh) == 1);
		ListView list = refresh.getRefreshableView();
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("李明", NewsActivityTest.text(row, R.id.comment_title));
		assertEquals(sent, NewsActivityTest.text(row, R.id.comment_content));
	}

	@Test
	public void emptyCommentIsNotSent() throws Exception {
		TestSupport.login("student", "0");
		String newsId = NewsActivityTest.news("02", 0).get(1).getNews_id();
		int before = comments(newsId).size();
		open(newsId);
		// Whitespace-only text counts as empty: a toast appears, the dialog stays open and the
		// service count stays the same.
		Dialog dialog = write("  ");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Lets the screen's own first load finish before the test ends.
		TestSupport.waitFor("the list", () -> !refresh.isRefreshing());
		assertEquals(before, comments(newsId).size());
	}

	@Test
	public void loggedOutUserCannotWrite() throws Exception {
		open(NewsActivityTest.news("02", 0).get(1).getNews_id());
		activity.findViewById(R.id.write_comment_iv).performClick();
		assertEquals("登录后才能发表评论", ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Passes if the latest dialog is null, another kind of dialog, or a hidden EditDialog.
		assertFalse(dialog instanceof EditDialog && dialog.isShowing());
	}

	private void open(String newsId) {
		Intent start = new Intent().putExtra("newsId", newsId);
		activity = Robolectric.buildActivity(CommentsActivity.class, start).setup().get();
		refresh = (PullToRefreshListView) activity.findViewById(R.id.refresh_lv);
	}

	/** Opens the edit dialog, types the text and taps send. */
	private Dialog write(String text) {
		activity.findViewById(R.id.write_comment_iv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof EditDialog && dialog.isShowing());
		((EditText) dialog.findViewById(R.id.popu_edit)).setText(text);
		dialog.findViewById(R.id.popu_ok).performClick();
		return dialog;
	}

	private static List<NewsComment> comments(String newsId) throws Exception {
		// Start 0 and up to 1000 comments, taken here as the full list.
		return JsonParser.getNewsCommentList(new ParamsTask(new Object[] { newsId, 0, 1000 }, "getnewsrep").call());
	}
}
