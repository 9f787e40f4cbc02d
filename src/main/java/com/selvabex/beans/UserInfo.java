/*
 * Holds the signed-in user's session key, identity, avatar, permission flags and two class lists:
 * one of managed classes and one of head-teacher classes. setUserType is the only place status is
 * derived, from the type code and the head-teacher list, so that list must be in place before it
 * is called. The id getters turn each list into a comma-separated string, with a role constant
 * prefixed to every class id.
 */
package com.selvabex.beans;

import java.util.List;

/**
 * 用户信息
 */
public class UserInfo {
	/** 班主任 */
	public static final String MASTER = "master";
	/** 年级管理员 */
	public static final String ADMIN = "admin";
	/** 班级管理员 */
	public static final String CLASS = "class";
	/** 老师 */
	public static final String TEACHER = "teacher";
	/** 学生 */
	public static final String STUDENT = "student";
	
	private String session_key;/* 标识 */
	private String id;/* 用户ID */
	private String headPic;/* 头像图片地址 */
	private String username;/* 用户用户名 */
	private String name;/* 用户姓名 */
	private String userType;/*学生还是老师 0:老师 1:学生*/
	private boolean hasRepairAdmin;/* 是否有维修管理员权限 */
	private boolean hasNoticeAdmin;/* 是否有通告管理员权限 */
	private boolean hasLeaveAdmin;/* 是否有请假条管理员权限 */
	private boolean hasPropertyAdmin;/* 是否有学生资产管理员权限 */
	/**
	 * Neither constructor sets it, so it stays 2 until setIsBoss.
	 */
	private int isBoss = 2; //1为是  2为否  默认2
	/**
	 * Starts as "stu", which is none of the role constants, and stays so until setUserType runs;
	 * neither constructor calls it.
	 */
	private String status = "stu"; 
	private List<ClassInfo> classInfoList;/* 管理员班级集合 */
	private List<ClassInfo> masterInfoList;/* 班主任班级集合 */

	
	/**
	 * ishqadmin is ignored; status is not recomputed here.
	 */
	public UserInfo(String session_key, String id, String username, String ishqadmin, String userType, List<ClassInfo> classList, List<ClassInfo> masterList,
			String headPic, String name) {
		// In this form headPic and name are the last two parameters, and the permission flags stay
		// false.
		this.session_key = session_key;
		this.id = id;
		this.headPic = headPic;
		this.username = username;
		this.name = name;
		this.userType = userType;
		classInfoList = classList;
		masterInfoList = masterList;
	}
	
	public UserInfo(String session_key, String id, String headPic, String username, 
			String name, boolean hasRepairAdmin, boolean hasNoticeAdmin, boolean hasLeaveAdmin,
			boolean hasPropertyAdmin, List<ClassInfo> classInfoList, List<ClassInfo> masterInfoList) {
		// This form takes the four permission flags but no userType, which stays null until
		// setUserType.
		this.session_key = session_key;
		this.id = id;
		this.headPic = headPic;
		this.username = username;
		this.name = name;
		this.hasRepairAdmin = hasRepairAdmin;
		this.hasNoticeAdmin = hasNoticeAdmin;
		this.hasLeaveAdmin = hasLeaveAdmin;
		this.hasPropertyAdmin = hasPropertyAdmin;
		this.classInfoList = classInfoList;
		this.masterInfoList = masterInfoList;
	}

	
	public String getSession_key() {
		return session_key;
	}
	public void setSession_key(String session_key) {
		this.session_key = session_key;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isHasRepairAdmin() {
		return hasRepairAdmin;
	}
	public void setHasRepairAdmin(boolean hasRepairAdmin) {
		this.hasRepairAdmin = hasRepairAdmin;
	}
	public boolean isHasNoticeAdmin() {
		return hasNoticeAdmin;
	}
	public void setHasNoticeAdmin(boolean hasNoticeAdmin) {
		this.hasNoticeAdmin = hasNoticeAdmin;
	}
	public boolean isHasLeaveAdmin() {
		return hasLeaveAdmin;
	}
	public void setHasLeaveAdmin(boolean hasLeaveAdmin) {
		this.hasLeaveAdmin = hasLeaveAdmin;
	}
	public boolean isHasPropertyAdmin() {
		return hasPropertyAdmin;
	}
	public void setHasPropertyAdmin(boolean hasPropertyAdmin) {
		this.hasPropertyAdmin = hasPropertyAdmin;
	}
	public List<ClassInfo> getClassInfoList() {
		return classInfoList;
	}
	public void setClassInfoList(List<ClassInfo> classInfoList) {
		this.classInfoList = classInfoList;
	}
	public List<ClassInfo> getMasterInfoList() {
		return masterInfoList;
	}
	public void setMasterInfoList(List<ClassInfo> masterInfoList) {
		this.masterInfoList = masterInfoList;
	}
	
	public String getUserType() {
		return userType;
	}


	public void setUserType(String userType) {
		this.userType = userType;
		
		// Read from masterInfoList as it is now; a later setMasterInfoList does not recompute
		// status.
		boolean hasClass = masterInfoList != null && masterInfoList.size() > 0 ;
		
		// Only "1" counts as a student and any other code is treated as staff; a null argument
		// throws NullPointerException here, after the field has already been overwritten.
		boolean isStu = this.userType.equals("1");
		
		// Order matters: a student stays STUDENT even with head-teacher classes. For example, "1"
		// gives STUDENT, "0" with two head-teacher classes gives ADMIN, and "0" with a null or
		// empty list gives TEACHER.
		if (isStu) {
			status = STUDENT;
		} else if (hasClass) {
			status = ADMIN;
		} else {
			status = TEACHER;
		}
	}


	public int getIsBoss() {
		return isBoss;
	}

	public void setIsBoss(int isBoss) {
		this.isBoss = isBoss;
	}


	public String getStatus() {
		return status;
	}


	/**
	 * 拼凑管理班级ID为字符串
	 */
	public String getClassInfoIds() {
		// Null or empty gives ""; otherwise class ids 12 and 15 give "class12,class15" once the
		// trailing comma is cut.
		if(classInfoList == null || classInfoList.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (ClassInfo classInfo : classInfoList) {
			sb.append(CLASS).append(classInfo.getClassid()).append(",");
		}
		return sb.substring(0, sb.length() - 1);
	}
	
	/**
	 * 拼凑班主任班级ID为字符串
	 */
	public String getMasterInfoIds() {
		// Same scheme with the MASTER prefix: ids 12 and 15 give "master12,master15".
		if(masterInfoList == null || masterInfoList.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (ClassInfo classInfo : masterInfoList) {
			sb.append(MASTER).append(classInfo.getClassid()).append(",");
		}
		return sb.substring(0, sb.length() - 1);
	}

	@Override
	public String toString() {
		return "UserInfo [session_key=" + session_key + ", id=" + id + ", headPic=" + headPic + ", username=" + username + ", name=" + name + ", userType=" + userType + ", hasRepairAdmin=" + hasRepairAdmin
				+ ", hasNoticeAdmin=" + hasNoticeAdmin + ", hasLeaveAdmin=" + hasLeaveAdmin + ", hasPropertyAdmin=" + hasPropertyAdmin + ", isBoss=" + isBoss + ", status=" + status + ", classInfoList="
				+ classInfoList + ", masterInfoList=" + masterInfoList + "]";
	}
	
	
	
}
