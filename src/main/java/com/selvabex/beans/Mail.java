/*
 * Holds one mail with its attachments, of which only the read flag changes after construction.
 */
package com.selvabex.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮件; passed to the detail screen in a Bundle, so it and its attachments are serializable.
 */
public class Mail implements Serializable {

	private static final long serialVersionUID = -1429566075286230613L;

	private String id; /* 邮件ID */
	private String subject; /* 主题 */
	private String sender; /* 发件人 */
	private String time; /* 时间 yyyy-MM-dd HH:mm */
	private String text; /* 正文 */
	private boolean isRead; /* 是否已读 */
	/**
	 * An ArrayList because the List interface is not Serializable.
	 */
	private ArrayList<Attachment> attachments; /* 附件 */

	public Mail(String id, String subject, String sender, String time, String text, boolean isRead, ArrayList<Attachment> attachments) {
		this.id = id;
		this.subject = subject;
		this.sender = sender;
		this.time = time;
		this.text = text;
		this.isRead = isRead;
		// A null list becomes an empty one, so getAttachments never returns null, and
		// ReceiveBoxAdapter calls size() on it directly.
		this.attachments = attachments != null ? attachments : new ArrayList<Attachment>();
	}

	public String getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public String getSender() {
		return sender;
	}

	public String getTime() {
		return time;
	}

	public String getText() {
		return text;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public List<Attachment> getAttachments() {
		// Returns the held list itself rather than a copy.
		return attachments;
	}

	@Override
	public String toString() {
		return "Mail [id=" + id + ", subject=" + subject + ", sender=" + sender + ", time=" + time + ", isRead=" + isRead + ", attachments="
				+ attachments + "]";
	}
}
