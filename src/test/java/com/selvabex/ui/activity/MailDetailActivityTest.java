/*
 * Opens MailDetailActivity with a Mail in its intent, as the inbox sends it, and checks the shown
 * fields and the attachment list. setUp logs in a student and keeps the raw "getmail" reply, so
 * each test parses its own Mail. The failure test rewrites the reply's base address before
 * parsing. Tapping an attachment shows a LoadingDialog and later a toast. The row's colour then
 * tells whether the file was saved: blue once downloaded, GREY otherwise.
 */
package com.selvabex.ui.activity;

import static com.selvabex.ui.activity.InboxActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.TestSupport;
import com.selvabex.beans.Attachment;
import com.selvabex.beans.Mail;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.dialog.LoadingDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A mail as the inbox passes it: its fields, and attachments downloaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MailDetailActivityTest {

	/**
	 * Text colour of an attachment row that is not downloaded.
	 */
	private static final int GREY = Color.parseColor("#a3a3a3");
	/**
	 * Raw JSON reply of "getmail" for page 0 with size 10.
	 */
	private String reply;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		String sk = TestSupport.login("student", "0").getSession_key();
		reply = new ParamsTask(new Object[] { sk, 0, 10 }, "getmail").call();
	}

	@Test
	public void showsMailAndDownloadsTappedAttachment() throws Exception {
		Mail mail = JsonParser.getMailList(reply).get(0);
		Activity activity = open(mail);
		assertEquals(mail.getSubject(), text(activity.getWindow().getDecorView(), R.id.title));
		assertEquals("发件人：" + mail.getSender(), text(activity.getWindow().getDecorView(), R.id.from));
		assertEquals(mail.getText(), text(activity.getWindow().getDecorView(), R.id.content));
		// The first mail carries two attachments.
		assertEquals("附件(2)", text(activity.getWindow().getDecorView(), R.id.attachment_count));
		ListView list = activity.findViewById(R.id.listView);
		Attachment txt = mail.getAttachments().get(0);
		assertEquals(txt.getName(), text(list.getChildAt(0), R.id.attachment));
		assertEquals(GREY, colour(list));

		tap(list);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
		TestSupport.waitFor("download", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		// The file at the attachment's save path, read as UTF-8, must start with the subject and
		// contain the mail's text.
		String saved = new String(Files.readAllBytes(new File(txt.getSavePath()).toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.startsWith(mail.getSubject()) && saved.contains(mail.getText()));
		// After a download, the row turns blue.
		assertEquals(activity.getResources().getColor(R.color.blue), colour(list));
	}

	@Test
	public void failedDownloadToastsAndStaysGrey() throws Exception {
		String base = TestSupport.service().base();
		// Replacing the base in the raw JSON changes only the URLs built on it, so the mail still
		// parses with the same fields.
		Mail mail = JsonParser.getMailList(reply.replace(base, "http://127.0.0.1:9")).get(0); // files unreachable
		Activity activity = open(mail);
		ListView list = activity.findViewById(R.id.listView);
		tap(list);
		TestSupport.waitFor("failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(GREY, colour(list));
		// The attachment keeps its not-downloaded flag.
		assertFalse(mail.getAttachments().get(0).isDownload());
	}

	private static Activity open(Mail mail) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailDetailActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("mail", mail); // as InboxActivity sends it
		intent.putExtras(b);
		Activity activity = Robolectric.buildActivity(MailDetailActivity.class, intent).setup().get();
		// Waiting for a child lets the tests read getChildAt(0) straight away.
		TestSupport.waitFor("attachment rows", () -> ((ListView) activity.findViewById(R.id.listView)).getChildCount() > 0);
		return activity;
	}

	private static void tap(ListView list) {
		// Position 0 is the first attachment; this list has no header before it.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
	}

	private static int colour(ListView list) {
		// The colour is read from a laid-out row, so at least one child must exist.
		TestSupport.waitFor("row redrawn", () -> list.getChildCount() > 0);
		return ((TextView) list.getChildAt(0).findViewById(R.id.attachment)).getCurrentTextColor();
	}
}
