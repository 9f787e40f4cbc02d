package com.selvabex.work;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Color;
import android.widget.*;

import com.selvabex.TestSupport;
import com.selvabex.hepin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Class picker: grades from getbj; a toggle shows in both lists. */
@RunWith(RobolectricTestRunner.class)
public class ClassSelectActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.login("teacher", "1");
	}

	static ClassSelectActivity open(Intent intent) {
		var a = Robolectric.buildActivity(ClassSelectActivity.class, intent).setup().get();
		TestSupport.waitFor("reply", () -> ((ListView) a.findViewById(R.id.listView)).getChildCount() == 3 && grid(a, 0).getChildCount() == 3);
		return a;
	}

	static GridView grid(ClassSelectActivity a, int grade) {
		return (GridView) ((ListView) a.findViewById(R.id.listView)).getChildAt(grade).findViewById(R.id.gridView);
	}

	static TextView cell(ClassSelectActivity a, int grade, int cls) {
		return (TextView) grid(a, grade).getChildAt(cls);
	}

	static String chosen(ClassSelectActivity a) {
		var gv = (GridView) a.findViewById(R.id.selected_gridView);
		return gv.getChildCount() == 0 ? "" : ((TextView) gv.getChildAt(0)).getText() + "/" + gv.getChildCount();
	}

	@Test
	public void toggleShowsInBothLists() throws Exception {
		var a = open(null);
		assertEquals("二班", cell(a, 0, 1).getText().toString());

		cell(a, 0, 1).performClick();
		TestSupport.waitFor("reply", () -> chosen(a).equals("一年级二班/1"));
		assertEquals(Color.WHITE, cell(a, 0, 1).getCurrentTextColor());

		((GridView) a.findViewById(R.id.selected_gridView)).getChildAt(0).performClick();
		TestSupport.waitFor("reply", () -> chosen(a).isEmpty());
		TestSupport.waitFor("reply", () -> cell(a, 0, 1).getCurrentTextColor() == Color.BLACK);
	}
}
