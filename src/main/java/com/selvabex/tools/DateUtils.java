package com.selvabex.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 按pattern格式化当前时间, 如"yyyy/MM/dd"
	 */
	public static String getDateTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
