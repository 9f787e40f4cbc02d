/*
 * A grade name with its classes, built by JsonParser.getSchoolGradeList; a class missing its own
 * grade name takes this one.
 */
package com.selvabex.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级及其班级
 */
public class SchoolGrade {

	private String gradename; /* 年级名称 */
	private List<SchoolClass> schoolClassList; /* 班级 */

	public SchoolGrade(String gradename, List<SchoolClass> schoolClassList) {
		this.gradename = gradename;
		// A null class list is replaced by an empty one, so getSchoolClassList never returns null.
		this.schoolClassList = schoolClassList != null ? schoolClassList : new ArrayList<SchoolClass>();
	}

	public String getGradename() {
		return gradename;
	}

	public List<SchoolClass> getSchoolClassList() {
		return schoolClassList;
	}

	@Override
	public String toString() {
		return "SchoolGrade [gradename=" + gradename + ", schoolClassList=" + schoolClassList + "]";
	}
}
