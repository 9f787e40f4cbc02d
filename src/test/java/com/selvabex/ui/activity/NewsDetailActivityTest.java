/*
 * Checks the news detail screen started with a news item's id and page address. It must show its
 * title, hand the address to its web view and show its loading view only between page start and
 * finish. Its comment button must pass the same id to the comments screen. The item is taken from
 * NewsActivityTest.news, and its page is fetched directly to prove it carries the item's headline.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvabex.TestSupport;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.service();
	}

	@Test
	public void showsThePageAndOpensItsComments() throws Exception {
		// First item of column "02", page 0, as NewsActivityTest.news returns them; its id and
		// detail address are the two extras the activity is started with.
		SchoolNews news = NewsActivityTest.news("02", 0).get(0);
		Intent start = new Intent().putExtra("newsId", news.getNews_id()).putExtra("newsUrl", news.getNews_info_detailed());
		NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, start).setup().get();

		assertEquals("新闻详情", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
		WebView web = (WebView) activity.findViewById(R.id.webView);
		assertEquals(news.getNews_info_detailed(), shadowOf(web).getLastLoadedUrl());
		// Reads the page over its own URL, decoded as UTF-8, so the test knows the address handed
		// to the web view really holds this item's headline inside an h2.
		String page = new String(new URL(news.getNews_info_detailed()).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("<h2>" + news.getNewslist_head() + "</h2>"));
		// Robolectric's web view loads nothing: the test plays the engine's page callbacks.
		View loading = activity.findViewById(R.id.loadingView);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, news.getNews_info_detailed(), null);
		assertEquals(View.VISIBLE, loading.getVisibility());
		client.onPageFinished(web, news.getNews_info_detailed());
		assertEquals(View.GONE, loading.getVisibility());

		// The comment button must start CommentsActivity carrying the same newsId extra the detail
		// screen was started with.
		activity.findViewById(R.id.write_comment_iv).performClick();
		Intent comments = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(news.getNews_id(), comments.getStringExtra("newsId"));
	}
}
