package com.selvabex.base;

/** 常量 */
public class Wcf {
	/** 拍照 */
	public static final int CAMERE = 0x3;
	/** 相册 */
	public static final int ALBUM = 0x4;

	/** 评价内容 */
	public static final String evaluating_content = "evaluating_content";
	
}
