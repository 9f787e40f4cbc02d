/*
 * Calls ParamsTask directly. Against the running service, a news-list request parses to ten items.
 * When the address points at a port where nothing answers, the call returns "wcf_error" instead of
 * throwing.
 */
package com.selvabex.net.loading.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvabex.TestSupport;
import com.selvabex.json.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SOAP client against the stand-in, and its failure word when nothing answers. */
@RunWith(RobolectricTestRunner.class)
public class ParamsTaskTest {

	@Test
	public void callReturnsTheResultTextOfTheSetAddress() throws Exception {
		TestSupport.service();
		String reply = new ParamsTask(new Object[] { "02", 0, 10, "" }, "getnewslist", "refreshTask").call();
		assertEquals(10, JsonParser.getSchoolNewsList(reply).size());
	}

	@Test
	public void callReturnsWcfErrorWhenNothingAnswers() throws Exception {
		TestSupport.serviceDown();
		assertEquals("wcf_error", new ParamsTask(new Object[] { "02", 0, 10, "" }, "getnewslist").call());
		// Points back at the service first, so a login with an unknown account gets a real reply
		// containing false rather than the failure word.
		TestSupport.service();
		assertTrue(new ParamsTask(new Object[] { "x", "y", "0" }, "login").call().contains("false"));
	}
}
