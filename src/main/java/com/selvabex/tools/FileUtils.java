package com.selvabex.tools;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 创建文件(及其上级目录), 已存在则不动
	 */
	public static boolean createFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 文件大小(字节), 不存在为0
	 */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
