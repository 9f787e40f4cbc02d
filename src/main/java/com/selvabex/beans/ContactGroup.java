/*
 * Holds one contact group and its members; implementing ChildCount lets the expandable list
 * adapter show the members as the group's children.
 */
package com.selvabex.beans;

import com.selvabex.base.ChildCount;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录分组(部门或班级)
 */
public class ContactGroup implements ChildCount {

	private String groupName; /* 组名 */
	private List<ContactMember> memberList; /* 组员, never null */
	private boolean isSelected;

	public ContactGroup(String groupName, List<ContactMember> memberList) {
		this.groupName = groupName;
		// A null member list becomes an empty one, so getChildCount returns 0 instead of throwing.
		this.memberList = memberList != null ? memberList : new ArrayList<ContactMember>();
	}

	public String getGroupName() {
		return groupName;
	}

	public List<ContactMember> getMemberList() {
		return memberList;
	}

	@Override
	public int getChildCount() {
		return memberList.size();
	}

	@Override
	public Object getChild(int position) {
		// The position must be between 0 and getChildCount() - 1.
		return memberList.get(position);
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * This flag is separate from the members' own flags, and setting it changes no member.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		return "ContactGroup [groupName=" + groupName + ", memberList=" + memberList + ", isSelected=" + isSelected + "]";
	}
}
