/*
 * One image folder and its images. photoList is a public list that starts empty and is filled
 * directly by callers; toString prints only its size.
 */
package com.selvabex.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册(一个图片文件夹)
 */
public class PhotoAlbum {

	private String name; /* 文件夹名 */
	public List<Photo> photoList = new ArrayList<Photo>(); /* 文件夹里的图片 */

	public PhotoAlbum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "PhotoAlbum [name=" + name + ", photoList=" + photoList.size() + "]";
	}
}
