/*
 * Starts the web screen with the url and title extras the recipe tile sends. It then runs
 * SynopsisActivityTest.checkWebPage for the title, the loaded address and the loading view.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.selvabex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 食谱 tile's page: HomeActivity's intent gives the title and the address. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void recipeTileIntentShowsTitleAndLoadsUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		intent.putExtra("url", "http://www.school.example/sp.aspx"); // as HomeActivity's item 8 sends it
		intent.putExtra("title", "食谱");
		// setup takes the activity through create, start and resume, so by now the web view has
		// been asked to load the url from the intent.
		Activity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		SynopsisActivityTest.checkWebPage(activity, "食谱", "http://www.school.example/sp.aspx");
	}
}
