/*
 * Builds a HeaderListView from an attribute set naming a header and a footer layout and calls
 * onFinishInflate as the inflater would. It then sets a two-item adapter and checks that the list
 * wraps it between one header and one footer.
 */
package com.selvabex.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.selvabex.TestSupport;
import com.selvabex.hepin.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list built from attributes gets the header and footer layouts its headerId and footerId name. */
@RunWith(RobolectricTestRunner.class)
public class HeaderListViewTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void addsTheHeaderAndFooterLayoutsNamedByItsAttributes() {
		// A plain Activity is enough here: it only supplies the context and resources the list and
		// adapter need.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HeaderListView list = new HeaderListView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.headerId, "@layout/aaa_listview_header")
				.addAttribute(R.attr.footerId, "@layout/aaa_listview_footer").build());
		list.onFinishInflate(); // what the inflater calls once the view is built
		// The adapter is set after onFinishInflate has added the header and footer, so the list
		// returns it wrapped in a HeaderViewListAdapter.
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("一", "二")));

		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Two items plus one header and one footer give four positions: 0 header, 1 and 2 items, 3
		// footer.
		assertEquals(4, adapter.getCount());
		// The header layout's text is app_name and the footer's is p2refresh_end_load_more, which
		// tells the test the right layout sits at each end.
		assertEquals(activity.getString(R.string.app_name), ((TextView) adapter.getView(0, null, list)).getText().toString());
		assertEquals("一", ((TextView) adapter.getView(1, null, list)).getText().toString());
		assertEquals(activity.getString(R.string.p2refresh_end_load_more),
				((TextView) adapter.getView(3, null, list)).getText().toString());
	}
}
