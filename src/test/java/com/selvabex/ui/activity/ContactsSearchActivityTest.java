/*
 * Tests searching contacts from the group screen. setUp opens ContactsGroupActivity as a teacher,
 * waits for its four groups, taps search and builds ContactsSearchActivity from the intent started
 * for a result. The tests type into the search box and read the shown names, and one hands a
 * result back to the group screen.
 */
package com.selvabex.ui.activity;

import static com.selvabex.ui.activity.BossBoxActivityTest.texts;
import static com.selvabex.ui.activity.ContactsGroupActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.selvabex.TestSupport;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.base.Variables;
import com.selvabex.hepin.R;
import com.selvabex.ui.view.CheckImageView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Searching the loaded contacts by a part of the name or the start of its pinyin. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSearchActivityTest {

	private ContactsGroupActivity groups;
	private Intent searchIntent;
	private ContactsSearchActivity search;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		AsycnImageLoad.getForCornerImageLoader(RuntimeEnvironment.getApplication());
		TestSupport.login("teacher", "1");
		groups = open("teacher");
		TestSupport.waitFor("groups", () -> list(groups).getExpandableListAdapter().getGroupCount() == 4);
		groups.findViewById(R.id.search_tv).performClick();
		// The intent is kept so later steps can build another search screen and return a result
		// against it.
		searchIntent = shadowOf(groups).getNextStartedActivityForResult().intent;
		search = Robolectric.buildActivity(ContactsSearchActivity.class, searchIntent).setup().get();
	}

	@Test
	public void searchTicksAMemberTheGroupsShow() throws Exception {
		assertEquals("王老师|", type("王"));
		// No match hides the list and shows tips_tv; the next match hides the tips again.
		assertEquals("", type("李"));
		assertEquals(View.VISIBLE, search.findViewById(R.id.tips_tv).getVisibility());
		assertEquals("王老师|", type("王"));
		assertEquals(View.GONE, search.findViewById(R.id.tips_tv).getVisibility());
		View row = results().getChildAt(0);
		row.findViewById(R.id.select_child_frame).performClick();
		assertTrue(((CheckImageView) row.findViewById(R.id.child_select_iv)).isChecked());
		search.findViewById(R.id.left_image).performClick();
		assertTrue(search.isFinishing());

		// The result carries no data and RESULT_CANCELED, yet the tick made in search is expected
		// in the group's count.
		shadowOf(groups).receiveResult(searchIntent, Activity.RESULT_CANCELED, null);
		assertEquals("语文组|1/3|", texts(row(list(groups), "语文组")));
	}

	@Test
	public void pinyinStartFindsMembers() throws Exception {
		assertEquals("赵老师|周老师|郑老师|张校长|", type("zh"));
		assertEquals("陈老师|", type("chen"));
	}

	@Test
	public void searchBeforeTheGroupsLoadFindsNothing() throws Exception {
		// With the shared list cleared, a new search screen is expected to find nothing.
		Variables.teaContactList = null;
		search = Robolectric.buildActivity(ContactsSearchActivity.class, searchIntent).setup().get();
		assertEquals("", type("王"));
		assertEquals(View.VISIBLE, search.findViewById(R.id.tips_tv).getVisibility());
	}

	/** Types into the search box; returns the names shown ("" = the list hidden). */
	private String type(String text) {
		((EditText) search.findViewById(R.id.clear_et)).setText(text);
		BossBoxActivityTest.idle();
		ListView lv = results();
		// A shown list with no rows also returns "", so the two cases read the same.
		if (lv.getVisibility() != View.VISIBLE)
			return "";
		StringBuilder sb = new StringBuilder();
		// Only laid-out children are read, so names past the screen would be missed.
		for (int i = 0; i < lv.getChildCount(); i++)
			sb.append(texts(lv.getChildAt(i)));
		return sb.toString();
	}

	private ListView results() {
		return (ListView) search.findViewById(R.id.listView);
	}
}
