package com.selvabex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.TestSupport;
import com.selvabex.base.Variables;
import com.selvabex.hepin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The class picker: grades with their classes from getbj; a class toggled in one list shows in the other. */
@RunWith(RobolectricTestRunner.class)
public class ClassSelectActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.login("teacher", "1");
	}

	/** Opens the picker and waits until the grades show with their classes. */
	static ClassSelectActivity open(android.content.Intent intent) {
		final ClassSelectActivity a = Robolectric.buildActivity(ClassSelectActivity.class, intent).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.listView);
		TestSupport.waitFor("grades", () -> lv.getChildCount() == 3 && cells(a, 0).getChildCount() == 3);
		return a;
	}

	static GridView cells(ClassSelectActivity a, int grade) {
		return (GridView) ((ListView) a.findViewById(R.id.listView)).getChildAt(grade).findViewById(R.id.gridView);
	}

	/** The class cell of a grade row, as shown now. */
	static TextView cell(ClassSelectActivity a, int grade, int cls) {
		return (TextView) cells(a, grade).getChildAt(cls);
	}

	static String selected(ClassSelectActivity a) {
		GridView gv = (GridView) a.findViewById(R.id.selected_gridView);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < gv.getChildCount(); i++)
			sb.append(((TextView) gv.getChildAt(i).findViewById(R.id.class_tv)).getText()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void classToggledInOneListShowsInTheOther() throws Exception {
		final ClassSelectActivity a = open(null);
		assertEquals(3, Variables.userSchoolGradeList.size());
		assertEquals("二班", cell(a, 0, 1).getText().toString());

		cell(a, 0, 1).performClick();
		TestSupport.waitFor("class in the chosen list", () -> selected(a).equals("一年级二班"));
		assertEquals(Color.WHITE, cell(a, 0, 1).getCurrentTextColor());
		assertEquals(1, Variables.selectedClassList.size());

		((GridView) a.findViewById(R.id.selected_gridView)).getChildAt(0).findViewById(R.id.class_tv).performClick();
		TestSupport.waitFor("class out of the chosen list", () -> selected(a).isEmpty());
		TestSupport.waitFor("class unmarked in its grade", () -> cell(a, 0, 1).getCurrentTextColor() == Color.BLACK);
		assertTrue(Variables.selectedClassList.isEmpty());
	}
}
