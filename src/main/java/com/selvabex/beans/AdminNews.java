/*
 * Holds one admin news entry. Every field is fixed at construction except status, which setStatus
 * can change later.
 */
package com.selvabex.beans;

/**
 * 管理员新闻列表项
 */
public class AdminNews {

	private String id; /* 新闻ID */
	private String title; /* 标题 */
	private String date; /* 发布时间 */
	private String url; /* 详情地址 */
	private String status; /* 0:禁止 1:发布 */

	public AdminNews(String id, String title, String date, String url, String status) {
		this.id = id;
		this.title = title;
		this.date = date;
		this.url = url;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getUrl() {
		return url;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Status is a string, so compare it with "0" or "1" rather than with numbers.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "AdminNews [id=" + id + ", title=" + title + ", date=" + date + ", url=" + url + ", status=" + status + "]";
	}
}
