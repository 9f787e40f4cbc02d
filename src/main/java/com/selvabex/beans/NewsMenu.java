/*
 * Holds one column of a column tree with its child columns. JsonParser builds it recursively from
 * nested "newsMenuList" arrays, so a node can carry children to any depth the reply has.
 */
package com.selvabex.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻栏目; a node of the admin's column tree, a leaf when islast is "true".
 */
public class NewsMenu {

	private String programa_id; /* 栏目ID */
	private String programa_name; /* 栏目名称 */
	/**
	 * Kept as a string rather than a boolean. JsonParser fills in "true" when the reply omits the
	 * field, so such nodes count as leaves.
	 */
	private String islast; /* "true":最后一级 */
	private List<NewsMenu> newsMenuList; /* 子栏目 */

	public NewsMenu(String programa_id, String programa_name, String islast, List<NewsMenu> newsMenuList) {
		this.programa_id = programa_id;
		this.programa_name = programa_name;
		this.islast = islast;
		// A null child list becomes an empty list, so callers can iterate getNewsMenuList without
		// a null check.
		this.newsMenuList = newsMenuList != null ? newsMenuList : new ArrayList<NewsMenu>();
	}

	public String getPrograma_id() {
		return programa_id;
	}

	public String getPrograma_name() {
		return programa_name;
	}

	public String getIslast() {
		return islast;
	}

	public List<NewsMenu> getNewsMenuList() {
		return newsMenuList;
	}

	@Override
	public String toString() {
		return "NewsMenu [programa_id=" + programa_id + ", programa_name=" + programa_name + ", islast=" + islast + ", newsMenuList=" + newsMenuList + "]";
	}
}
