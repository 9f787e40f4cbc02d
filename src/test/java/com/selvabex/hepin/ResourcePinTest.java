/*
 * Reads public.xml from the source tree and finds every public entry with a regular expression.
 * For each entry it checks that the hex id in the file, the static field in the matching R inner
 * class and the id from Resources.getIdentifier all agree. The final count check stops the test
 * from passing when the pattern matches nothing.
 */
package com.selvabex.hepin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every name pinned in public.xml resolves to the id that R.java gives it. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinTest {

	@Test
	public void pinnedNamesResolveToTheIdsOfRJava() throws Exception {
		// The path is relative, so the test must run with the module directory as its working
		// directory.
		String xml = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()),
				StandardCharsets.UTF_8);
		// Only entries written with exactly this attribute order and a self-closing tag match, and
		// the hex digits must be lowercase.
		Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"0x([0-9a-f]+)\"/>").matcher(xml);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		while (m.find()) {
			String type = m.group(1), name = m.group(2);
			int given = R.class.getClassLoader().loadClass("com.selvabex.hepin.R$" + type)
					.getField(name.replace('.', '_')).getInt(null);
			// The id is parsed in base 16: 7f010000 becomes 2130771968.
			assertEquals(type + "/" + name, Integer.parseInt(m.group(3), 16), given);
			assertEquals(type + "/" + name, given, res.getIdentifier(name, type, "com.selvabex.hepin"));
			count++;
		}
		assertTrue(count > 0);
	}
}
