/*
 * Checks PushCache's per-key counters. The singleton field is cleared by reflection before and
 * after the test, so each run starts from a new instance, and TestSupport.reset clears the other
 * shared state. Two keys are counted separately, one of them is reset without touching the other,
 * and the count is read again through getInstance.
 */
package com.selvabex.db;

import static org.junit.Assert.assertEquals;

import com.selvabex.TestSupport;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pushed-item counters: each key counts up on its own and starts again from 0 after reset. */
@RunWith(RobolectricTestRunner.class)
public class PushCacheTest {

	@Before
	@After
	public void dropInstance() throws Exception {
		TestSupport.reset();
		Field f = PushCache.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void increaseCountsEachKeyAndResetStartsItAgain() {
		PushCache cache = PushCache.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(0, cache.getCache(PushCache.NOTICE_COUNT));
		cache.increase(PushCache.NOTICE_COUNT);
		cache.increase(PushCache.NOTICE_COUNT);
		cache.increase(PushCache.AFFICHE_COUNT);
		assertEquals(2, cache.getCache(PushCache.NOTICE_COUNT));
		assertEquals(1, cache.getCache(PushCache.AFFICHE_COUNT));

		cache.reset(PushCache.NOTICE_COUNT);
		assertEquals(0, cache.getCache(PushCache.NOTICE_COUNT));
		assertEquals(1, cache.getCache(PushCache.AFFICHE_COUNT));
		cache.increase(PushCache.NOTICE_COUNT);
		// The value is read through getInstance again rather than through the local reference, and
		// it must report the single increase made after the reset.
		assertEquals(1, PushCache.getInstance(RuntimeEnvironment.getApplication()).getCache(PushCache.NOTICE_COUNT));
	}
}
