package com.selvabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.selvabex.base.Constants;
import com.selvabex.base.Variables;
import com.selvabex.beans.AdminNews;
import com.selvabex.beans.UserInfo;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.stub.SchoolService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared test steps: the in-process service stand-in, the wcf.txt setting that points the app at
 * it, login through the service, and waiting for replies that arrive from a worker thread.
 */
public final class TestSupport {

	private static SchoolService service;

	private TestSupport() {
	}

	/** Starts the stand-in once per JVM and points the app at it. */
	public static SchoolService service() throws Exception {
		if (service == null)
			service = SchoolService.start(0);
		pointAt(service.url());
		return service;
	}

	/** Writes the service address setting and makes ParamsTask read it again. */
	public static void pointAt(String url) {
		Application app = RuntimeEnvironment.getApplication();
		try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), Constants.WCF_TXT))) {
			out.write(url.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Variables.wcfInfo = "";
	}

	/** Points the app at a loopback port where nothing answers. */
	public static void serviceDown() {
		pointAt("http://127.0.0.1:9/Service1.svc");
	}

	/** Starts a second stand-in whose school news (column 02) the teacher deleted, and points the app at it; stop it after use. */
	public static SchoolService serviceWithoutSchoolNews() throws Exception {
		SchoolService empty = SchoolService.start(0);
		pointAt(empty.url());
		String sk = signIn("teacher", "1").getSession_key();
		List<AdminNews> page;
		while (!(page = JsonParser.getAdminNewsList(new ParamsTask(new Object[] { sk, "02", 0, 10, "" }, "getAdmNews").call())).isEmpty())
			for (AdminNews n : page)
				new ParamsTask(new Object[] { sk, n.getId(), "2" }, "installNewsStatu").call();
		return empty;
	}

	/** Logs in through the service as the app does and sets Variables.userInfo. */
	public static UserInfo login(String account, String usertype) throws Exception {
		service();
		UserInfo user = signIn(account, usertype);
		Variables.userInfo = user;
		return user;
	}

	/** The login request alone, to the service the app points at. */
	private static UserInfo signIn(String account, String usertype) throws Exception {
		String reply = new ParamsTask(new Object[] { account, "123456", usertype }, "login").call();
		UserInfo user = JsonParser.getUserInfo(reply);
		assertTrue("login " + account + ": " + reply, user != null);
		return user;
	}

	/** Clears the process-wide state that one test could leave for the next. */
	public static void reset() throws Exception {
		Variables.userInfo = null;
		Variables.isBoss = null;
		Variables.adminSchoolMenuList = null;
		Variables.subject = "";
		Variables.selectedPhotoList.clear();
		Variables.selectedClassList.clear();
		Variables.allPhotoAlbumList = null;
		Variables.userSchoolGradeList = null;
		Variables.teaContactList = null;
		Variables.stuContactList = null;
		Variables.teaSelectedList.clear();
		Variables.stuSelectedList.clear();
		Field db = Class.forName("com.selvabex.db.DbManager").getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
	}

	/** Waits for the worker threads started since the snapshot (DbManager saves on one), ten seconds each at most. */
	public static void joinThreadsSince(Set<Thread> before) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
				t.join(10000);
	}

	/** Runs the main looper for the given time, so that what must not happen has the time to. */
	public static void idleFor(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out waiting for " + what);
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
