/*
 * Serialisable record for one school news item, holding newslist_image, newslist_head,
 * newslist_point, newslist_time, the detail text and an id. Values are only stored and returned;
 * nothing is derived or checked.
 */
package com.selvabex.beans;

import java.io.Serializable;

public class SchoolNews implements Serializable {

	
	/**
	 * Fixed so serialised news items are matched by this value, not a computed one.
	 */
	private static final long serialVersionUID = -4047074515427345693L;

	/**
	 * The school's default logo: the newslist_image of a news without a picture of its own.
	 */
	public static final String DEFAULT_LOGO = "http://www.school.example/clientbin/logo.png";

	private String newslist_image;
	private String newslist_head;
	private String newslist_point;
	private String newslist_time;

	/**
	 * Lists all six fields, including the two declared further down.
	 */
	@Override
	public String toString() {
		return "SchoolNews [newslist_image=" + newslist_image + ", newslist_head=" + newslist_head + ", newslist_point=" + newslist_point + ", newslist_time="
				+ newslist_time + ", news_info_detailed=" + news_info_detailed + ", news_id=" + news_id + "]";
	}

	/**
	 * Leaves news_id null; use the six-argument form when the id is known.
	 */
	public SchoolNews(String newslist_image, String newslist_head, String newslist_point, String newslist_time, String news_info_detailed) {
		this.newslist_image = newslist_image;
		this.newslist_head = newslist_head;
		this.newslist_point = newslist_point;
		this.newslist_time = newslist_time;
		this.news_info_detailed = news_info_detailed;
	}
	
	/**
	 * Same as the five-argument constructor, plus the id.
	 */
	public SchoolNews(String newslist_image, String newslist_head, String newslist_point, String newslist_time, String news_info_detailed, String news_id) {
		this.newslist_image = newslist_image;
		this.newslist_head = newslist_head;
		this.newslist_point = newslist_point;
		this.newslist_time = newslist_time;
		this.news_info_detailed = news_info_detailed;
		this.news_id = news_id;
		
	}
	/**
	 * DEFAULT_LOGO is not applied here; whatever image string was stored is returned, null
	 * included.
	 */
	public String getNewslist_image() {
		return newslist_image;
	}

	public void setNewslist_image(String newslist_image) {
		this.newslist_image = newslist_image;
	}


	public String getNewslist_head() {
		return newslist_head;
	}

	public void setNewslist_head(String newslist_head) {
		this.newslist_head = newslist_head;
	}

	public String getNewslist_point() {
		return newslist_point;
	}

	public void setNewslist_point(String newslist_point) {
		this.newslist_point = newslist_point;
	}

	public String getNewslist_time() {
		return newslist_time;
	}

	public void setNewslist_time(String newslist_time) {
		this.newslist_time = newslist_time;
	}



	public String getNews_info_detailed() {
		return news_info_detailed;
	}

	public void setNews_info_detailed(String news_info_detailed) {
		this.news_info_detailed = news_info_detailed;
	}

	/**
	 * Declared after the accessors but are ordinary instance fields like the rest, so they are
	 * serialised and default to null.
	 */
	private String news_info_detailed;
	private String news_id;

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}


}
