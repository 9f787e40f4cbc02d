/*
 * A class within a grade, with a mutable selection flag. Equality and hash use only the class id,
 * so two objects built from separate replies for the same class count as one in lists and sets.
 */
package com.selvabex.beans;

/**
 * 班级; equal by class id, so a selected class is found again in Variables.selectedClassList.
 */
public class SchoolClass {

	private String classid; /* 班级ID */
	private String classname; /* 班级名称 */
	private String gradename; /* 年级名称 */
	/**
	 * Not part of equals or hashCode, so a selected and an unselected copy of the same class
	 * compare equal.
	 */
	private boolean isSelected;

	public SchoolClass(String classid, String classname, String gradename) {
		this.classid = classid;
		this.classname = classname;
		this.gradename = gradename;
	}

	public String getClassid() {
		return classid;
	}

	public String getClassname() {
		return classname;
	}

	public String getGradename() {
		return gradename;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof SchoolClass))
			return false;
		String other = ((SchoolClass) o).classid;
		// Names are ignored: two classes with id "3" are equal even if their names differ, and a
		// null id matches only another null id.
		return classid == null ? other == null : classid.equals(other);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal ids give equal hashes, and a null id hashes to 0.
		return classid == null ? 0 : classid.hashCode();
	}

	@Override
	public String toString() {
		return "SchoolClass [classid=" + classid + ", classname=" + classname + ", gradename=" + gradename + ", isSelected=" + isSelected + "]";
	}
}
