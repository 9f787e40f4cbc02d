/*
 * Checks that the synopsis screen loads one fixed address under its title and that its back image
 * finishes it. checkWebPage holds the title, loaded-address and loading-view checks, and
 * WebActivityTest calls it too.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvabex.TestSupport;
import com.selvabex.hepin.R;
import com.selvabex.ui.view.LoadingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 学校简介 tile: the fixed page in a web view with the loading view; nothing is fetched here. */
@RunWith(RobolectricTestRunner.class)
public class SynopsisActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void loadsFixedAddressWithLoadingViewAndGoesBack() {
		// No intent is given, so the address checked below cannot come from an extra and must be
		// built into the activity.
		Activity activity = Robolectric.buildActivity(SynopsisActivity.class).setup().get();
		checkWebPage(activity, "学校简介", "http://www.school.example/detail.aspx?id=89816");
		activity.findViewById(R.id.left_image).performClick();
		assertTrue(activity.isFinishing());
	}

	/** Title, the address asked for, and the loading view through the page's start and finish. */
	static void checkWebPage(Activity activity, String title, String url) {
		assertEquals(title, ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
		// No cast is written because findViewById is generic and the target type WebView is
		// inferred from the variable.
		WebView web = activity.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		LoadingView loading = activity.findViewById(R.id.loadingView);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The web view loads nothing by itself, so both callbacks are fired by hand: after
		// onPageStarted the loading view must be VISIBLE and running, and after onPageFinished it
		// must be GONE and stopped.
		client.onPageStarted(web, url, null);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertTrue(loading.isRunning());
		client.onPageFinished(web, url);
		assertEquals(View.GONE, loading.getVisibility());
		assertTrue(!loading.isRunning());
	}
}
