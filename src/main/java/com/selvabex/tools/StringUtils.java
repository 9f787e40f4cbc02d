package com.selvabex.tools;

import com.selvabex.beans.SchoolClass;

import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 班级id以逗号连接, 空列表返回""
	 */
	public static String subClassIdStr(List<SchoolClass> list) {
		StringBuilder sb = new StringBuilder();
		for (SchoolClass schoolClass : list) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(schoolClass.getClassid());
		}
		return sb.toString();
	}
}
