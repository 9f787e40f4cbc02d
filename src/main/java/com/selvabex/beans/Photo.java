/*
 * Describes one local image file with its upload description and two flags for the picker: whether
 * the user has selected it and whether it is a temporary camera file. Both flags are plain mutable
 * fields that callers set directly.
 */
package com.selvabex.beans;

/**
 * 本地图片; selected while it is in Variables.selectedPhotoList, temporary when its file was taken
 * by the camera for this upload only (Variables.clearPhotoList deletes it).
 */
public class Photo {

	private String name; /* 图片名 */
	private String path; /* 本地路径 */
	/**
	 * Starts empty so the no-argument constructor gives a non-null description; the five-argument
	 * constructor overwrites it with whatever it is passed, null included.
	 */
	private String description = ""; /* 图片描述 */
	/**
	 * Set only by the five-argument constructor and never changed afterwards; the no-argument
	 * constructor leaves it at 0.
	 */
	private long size; /* 文件大小(字节) */
	private boolean isSelected;
	private boolean isTemporary;

	public Photo() {
	}

	public Photo(String name, String path, String description, long size, boolean isTemporary) {
		this.name = name;
		this.path = path;
		this.description = description;
		this.size = size;
		this.isTemporary = isTemporary;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getSize() {
		return size;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isTemporary() {
		return isTemporary;
	}

	public void setTemporary(boolean isTemporary) {
		this.isTemporary = isTemporary;
	}

	@Override
	public String toString() {
		return "Photo [path=" + path + ", description=" + description + ", size=" + size + ", isSelected=" + isSelected + ", isTemporary=" + isTemporary + "]";
	}
}
