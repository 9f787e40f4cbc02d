/*
 * Describes one class with its grade and the site menus attached to it, and it serialises together
 * with its nested menu entries. A selection flag lets lists of classes track which ones the user
 * picked, and getClassSiteMenuIds joins the menu ids into a comma-separated string.
 */
package com.selvabex.beans;

import java.io.Serializable;
import java.util.List;

public class ClassInfo implements Serializable{
	
	/**
	 * Declared explicitly so serialised instances are matched by this value rather than a computed
	 * one.
	 */
	private static final long serialVersionUID = 2721206690410178264L;
	
	
	/**
	 * Must itself be Serializable because ClassInfo serialises its menu list.
	 */
	public static class ClassSiteMenu implements Serializable{
		private static final long serialVersionUID = 8989313173265257081L;
		
		private String menuid;/* 栏目ID */
		private String nmenuname; /* 栏目名称 */
		
		public ClassSiteMenu(String menuid, String nmenuname) {
			this.menuid = menuid;
			this.nmenuname = nmenuname;
		}

		public String getMenuid() {
			return menuid;
		}

		public void setMenuid(String menuid) {
			this.menuid = menuid;
		}

		public String getNmenuname() {
			return nmenuname;
		}

		public void setNmenuname(String nmenuname) {
			this.nmenuname = nmenuname;
		}

		@Override
		public String toString() {
			return "ClassSiteMenu [menuid=" + menuid + ", nmenuname=" + nmenuname + "]";
		}
	}
	
	private String classid; /* 班级ID */
	private String classname; /* 班级名称 */
	private String gradeid; /* 年级ID */
	private String gradename; /* 年级名称 */
	/**
	 * Not set by the constructor, so it starts false; it is serialised with the rest.
	 */
	private boolean isSelected;
	private List<ClassSiteMenu> classSiteMenuList; /* 栏目集合 */

	/**
	 * The list is stored as passed, not copied, so later changes to it show through.
	 */
	public ClassInfo(String classid, String classname, String gradeid, String gradename, List<ClassSiteMenu> classSiteMenuList) {
		this.classid = classid;
		this.classname = classname;
		this.gradeid = gradeid;
		this.gradename = gradename;
		this.classSiteMenuList = classSiteMenuList;
	}

	
	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getGradeid() {
		return gradeid;
	}

	public void setGradeid(String gradeid) {
		this.gradeid = gradeid;
	}

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public List<ClassSiteMenu> getClassSiteMenuList() {
		return classSiteMenuList;
	}

	public void setClassSiteMenuList(List<ClassSiteMenu> classSiteMenuList) {
		this.classSiteMenuList = classSiteMenuList;
	}


	public boolean isSelected() {
		return isSelected;
	}


	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}


	/**
	 * 拼凑栏目menuid为字符串
	 */
	public String getClassSiteMenuIds() {
		// A null or empty list yields the empty string instead of failing on the trim below.
		if(classSiteMenuList == null || classSiteMenuList.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (ClassSiteMenu classSiteMenu : classSiteMenuList) {
			sb.append(classSiteMenu.menuid).append(",");
		}
		// Drops the trailing comma: ids 3 and 7 build "3,7," and return "3,7"; a null menuid
		// appends the text null.
		return sb.substring(0, sb.length() - 1).toString();
	}


	@Override
	public String toString() {
		return "ClassInfo [classid=" + classid + ", classname=" + classname + ", gradeid=" + gradeid + ", gradename=" + gradename + ", classSiteMenuList=" + classSiteMenuList + ", isSelected=" + isSelected + "]";
	}
	
	
}
