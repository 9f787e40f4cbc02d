/*
 * Checks the selection limit of the folder grid. MyAdapter.mSelectedImage is static and outlives
 * each adapter, so it is cleared before and after the test. The adapter is told that 3 pictures
 * were chosen earlier; clicking all eight cells reports counts 4 through 9 and then stops, so only
 * six are added. Unselecting one frees a slot for another, and the stored entries shift to match.
 */
package com.selvabex.chooseimgs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.selvabex.TestSupport;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.hepin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking pictures in a folder's grid: with the pictures chosen earlier, nine at most. */
@RunWith(RobolectricTestRunner.class)
public class MyAdapterTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		MyAdapter.mSelectedImage.clear();
	}

	@After
	public void tearDown() {
		MyAdapter.mSelectedImage.clear();
	}

	@Test
	public void picksAtMostNineWithTheEarlierCount() {
		// A plain Activity is enough as the adapter's context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the image loader set up as the app's first screen sets it up
		AsycnImageLoad.getDefaultImageLoader(activity);
		List<String> names = Arrays.asList("0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg");
		MyAdapter adapter = new MyAdapter(activity, names, R.layout.grid_item, "/sdcard/DCIM");
		final List<Integer> counts = new ArrayList<>();
		// counts::add records every count the adapter reports; with 3 chosen earlier, the first
		// pick reports 4.
		adapter.setItemClick(counts::add, 3);
		GridView grid = new GridView(activity);
		grid.setAdapter(adapter);
		View[] cells = new View[names.size()];
		for (int i = 0; i < cells.length; i++) {
			// Cells come straight from getView with no recycling, so each one keeps its own views
			// for the checks that follow.
			cells[i] = adapter.getView(i, null, grid);
			cells[i].findViewById(R.id.id_item_image).performClick();
		}

		// 3 earlier plus 6 new reaches 9, so the clicks on cells 6 and 7 report nothing and change
		// no mark.
		assertEquals(Arrays.asList(4, 5, 6, 7, 8, 9), counts);
		assertEquals(6, MyAdapter.mSelectedImage.size());
		assertEquals(R.drawable.pictures_selected, mark(cells[5]));
		assertEquals(R.drawable.picture_unselected, mark(cells[6]));

		cells[0].findViewById(R.id.id_item_image).performClick();
		cells[6].findViewById(R.id.id_item_image).performClick();
		// Unselecting cell 0 reports 8, that is 9 - 1, and picking cell 6 brings the count back to
		// 9.
		assertEquals(Arrays.asList(8, 9), counts.subList(6, 8));
		assertEquals(R.drawable.picture_unselected, mark(cells[0]));
		assertEquals(R.drawable.pictures_selected, mark(cells[6]));
		// Entries are the folder and file name joined by a slash. Removing 0.jpg shifts 1.jpg to
		// 5.jpg down to indexes 0 to 4, so 6.jpg lands at index 5.
		assertEquals("/sdcard/DCIM/6.jpg", MyAdapter.mSelectedImage.get(5));
	}

	private static int mark(View cell) {
		// Reads which drawable resource the selection mark was created from.
		return shadowOf(((ImageView) cell.findViewById(R.id.id_item_select)).getDrawable()).getCreatedFromResId();
	}
}
