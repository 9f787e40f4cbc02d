/*
 * Starts the app the way a home launcher would, inside Robolectric, and prints a text picture of
 * the first screen. It points the app at the in-process service, resolves the package's launcher
 * activity and builds it through the full setup. It then idles the main looper until the cover
 * placeholder is gone or a toast appears. The title, each function tile, the cover titles with the
 * dot count, and any toast go to standard output; nothing is asserted.
 */
package com.selvabex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selvabex.adapter.impl.FlipPagerAdapter;
import com.selvabex.hepin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command, {@code mvn -q test -Dtest=Launcher} (its name keeps it out of {@code mvn test}):
 * plays the host and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// This must come before the activity is built, so that its first requests go to the
		// running service.
		String url = TestSupport.service().url();
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The activity is resolved by intent instead of by name, so whichever activity the
		// manifest marks as launcher is the one started.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, launcher.activityInfo.name);
		ActivityController<? extends Activity> controller = Robolectric
				.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup();
		Activity home = controller.get();
		// A toast also ends the wait, so a failed load stops it early instead of running the full
		// ten seconds.
		TestSupport.waitFor("the covers", () -> home.findViewById(R.id.deflaut_cover).getVisibility() == View.GONE
				|| ShadowToast.getTextOfLatestToast() != null);

		StringBuilder out = new StringBuilder("\n== " + launcher.activityInfo.name + " (service stand-in at " + url + ")\n");
		out.append("title: ").append(((TextView) home.findViewById(R.id.head_title)).getText()).append('\n');
		GridView grid = home.findViewById(R.id.gridView);
		out.append("tiles:\n");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each tile is inflated straight from the adapter with no recycled view, so it does
			// not depend on the grid having laid out its children.
			View tile = grid.getAdapter().getView(i, null, grid);
			out.append("  ").append(i + 1).append(' ').append(((TextView) tile.findViewById(R.id.function_iv)).getText()).append('\n');
		}
		FlipPagerAdapter covers = (FlipPagerAdapter) ((ViewPager) home.findViewById(R.id.news_cover_viewpager)).getAdapter();
		out.append("covers (").append(covers.getDataCount()).append(", dots: ")
				.append(((ViewGroup) home.findViewById(R.id.dotPointerLayout)).getChildCount()).append("):\n");
		// Pages are numbered from 1 up to getDataCount, the range that getCurrentTitle is asked
		// about here.
		for (int page = 1; page <= covers.getDataCount(); page++)
			out.append("  ").append(page).append(' ').append(covers.getCurrentTitle(page)).append('\n');
		String toast = ShadowToast.getTextOfLatestToast();
		System.out.println(out.append(toast == null ? "" : "toast: " + toast + "\n"));
		// Runs the rest of the lifecycle so the activity is torn down before the JVM moves on.
		controller.pause().stop().destroy();
	}
}
