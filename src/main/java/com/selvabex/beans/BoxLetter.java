/*
 * Holds one principal's-mailbox message with its reply. The reply and the publish status can
 * change after construction, but the id and message text cannot.
 */
package com.selvabex.beans;

/**
 * 校长信箱留言
 */
public class BoxLetter {

	private String id; /* 留言ID */
	private String words_content; /* 留言内容 */
	private String reply_content; /* 校长回复 */
	private String status; /* 0:禁止 其他:发布 */

	public BoxLetter(String id, String words_content, String reply_content, String status) {
		this.id = id;
		this.words_content = words_content;
		this.reply_content = reply_content;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getWords_content() {
		return words_content;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Any value other than "0" counts as published.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "BoxLetter [id=" + id + ", words_content=" + words_content + ", reply_content=" + reply_content + ", status=" + status + "]";
	}
}
