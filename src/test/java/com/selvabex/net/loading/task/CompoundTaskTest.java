/*
 * Runs CompoundTask against the in-process service, which setUp starts after the reset. One test
 * builds a task from two news-list calls and expects their replies joined by "@%". That text
 * splits back into two parts of ten items each and is kept as the task's result. The other test
 * puts a call to an unknown method first or second and expects "wcf_error" either way, with no
 * stored result.
 */
package com.selvabex.net.loading.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selvabex.TestSupport;
import com.selvabex.json.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two service calls as one task: both replies joined with "@%", or "wcf_error" when either fails. */
@RunWith(RobolectricTestRunner.class)
public class CompoundTaskTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.service();
	}

	private static ParamsTask news(String column) {
		// The arguments are the column code, a start of 0, a count of 10 and an empty string; the
		// 10 is why each reply parses to ten items.
		return new ParamsTask(new Object[] { column, 0, 10, "" }, "getnewslist", "refreshTask");
	}

	@Test
	public void joinsBothRepliesWithTheMark() throws Exception {
		CompoundTask task = new CompoundTask("both", news("02"), news("01"));
		String result = task.call();

		// The expected text is built from separate calls to the same requests, so the joined
		// result must contain each reply unchanged.
		assertEquals(news("02").call() + "@%" + news("01").call(), result);
		String[] parts = result.split("@%");
		assertEquals(2, parts.length);
		assertEquals(10, JsonParser.getSchoolNewsList(parts[0]).size());
		assertEquals(10, JsonParser.getSchoolNewsList(parts[1]).size());
		assertEquals(result, task.getResult());
	}

	@Test
	public void failsAsAWholeWhenOneCallFails() throws Exception {
		// The first constructor argument is a String in the other test and an int here, so the
		// task accepts either as its tag.
		CompoundTask task = new CompoundTask(1, news("02"), new ParamsTask(new Object[] { "" }, "no_such_method"));
		assertEquals("wcf_error", task.call());
		assertNull(task.getResult());
		assertEquals("wcf_error", new CompoundTask(2, new ParamsTask(new Object[] { "" }, "no_such_method"), news("01")).call());
	}
}
