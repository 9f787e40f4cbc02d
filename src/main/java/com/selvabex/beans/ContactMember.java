package com.selvabex.beans;

/**
 * 通讯录成员; the same instance is shared by the group list, the search list and the selected lists.
 */
public class ContactMember {

	private String memberName; /* 姓名 */
	private String headPic; /* 头像地址 */
	private boolean isSelected;

	public ContactMember(String memberName, String headPic) {
		this.memberName = memberName != null ? memberName : "";
		this.headPic = headPic != null ? headPic : "";
	}

	public String getMemberName() {
		return memberName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		return "ContactMember [memberName=" + memberName + ", headPic=" + headPic + ", isSelected=" + isSelected + "]";
	}
}
