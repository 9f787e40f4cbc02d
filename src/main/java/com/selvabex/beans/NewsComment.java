package com.selvabex.beans;

/**
 * 新闻评论; an empty name is shown as a guest.
 */
public class NewsComment {

	private String name; /* 评论人 */
	private String date; /* 时间 */
	private String content; /* 内容 */

	public NewsComment(String name, String date, String content) {
		this.name = name;
		this.date = date;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "NewsComment [name=" + name + ", date=" + date + ", content=" + content + "]";
	}
}
