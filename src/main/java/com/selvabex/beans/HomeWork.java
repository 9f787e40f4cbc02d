/*
 * Holds one homework item that is passed between screens; every field is set once in the
 * constructor and only read afterwards.
 */
package com.selvabex.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业; passed between screens as an Intent extra, so every field is serializable.
 */
public class HomeWork implements Serializable {

	/**
	 * Fixed so that serialized objects stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -3208751906842335471L;

	private String id; /* 作业ID */
	private String title; /* 科目 */
	private String content; /* 作业内容 */
	private String time; /* 日期 yyyy/MM/dd */
	private String realname; /* 布置老师 */
	private String classname; /* 班级名, may be "null" */
	private String issumbit; /* 是:已发布 否:待审核 */
	/**
	 * Declared as ArrayList because the List interface is not Serializable.
	 */
	private ArrayList<String> pathList; /* 图片地址 */

	public HomeWork(String id, String title, String content, String time, String realname, String classname, String issumbit,
			ArrayList<String> pathList) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.time = time;
		this.realname = realname;
		this.classname = classname;
		this.issumbit = issumbit;
		// A null list becomes an empty one, so getPathList never returns null.
		this.pathList = pathList != null ? pathList : new ArrayList<String>();
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getRealname() {
		return realname;
	}

	/**
	 * May return the string "null", so a null check alone does not catch a missing class name.
	 */
	public String getClassname() {
		return classname;
	}

	public String getIssumbit() {
		return issumbit;
	}

	public List<String> getPathList() {
		// Returns the list the object holds, so changes made through it change the homework.
		return pathList;
	}

	@Override
	public String toString() {
		return "HomeWork [id=" + id + ", title=" + title + ", content=" + content + ", time=" + time + ", realname=" + realname + ", classname="
				+ classname + ", issumbit=" + issumbit + ", pathList=" + pathList + "]";
	}
}
