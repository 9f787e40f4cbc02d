/*
 * A mutable holder for one announcement entry: six string fields, all set by the constructor and
 * readable or replaceable one at a time.
 */
package com.selvabex.beans;

public class Affiche {

	private String image;
	private String head;
	private String point;
	private String time;
	private String infoDetail;
	/**
	 * Kept as a String, so nothing here checks that it is numeric.
	 */
	private String commentSize;
	

	/**
	 * Arguments map one to one onto the fields in declaration order; nulls are stored as given.
	 */
	public Affiche(String image, String head, String point, String time, String infoDetail, String commentSize) {
		this.image = image;
		this.head = head;
		this.point = point;
		this.time = time;
		this.infoDetail = infoDetail;
		this.commentSize = commentSize;
	}


	public String getImage() {
		return image;
	}


	public void setImage(String image) {
		this.image = image;
	}


	public String getHead() {
		return head;
	}


	public void setHead(String head) {
		this.head = head;
	}


	public String getPoint() {
		return point;
	}


	public void setPoint(String point) {
		this.point = point;
	}


	public String getTime() {
		return time;
	}


	public void setTime(String time) {
		this.time = time;
	}


	public String getInfoDetail() {
		return infoDetail;
	}


	public void setInfoDetail(String infoDetail) {
		this.infoDetail = infoDetail;
	}


	public String getCommentSize() {
		return commentSize;
	}


	public void setCommentSize(String commentSize) {
		this.commentSize = commentSize;
	}


	@Override
	public String toString() {
		// Prints all six fields in declaration order; null fields appear as the text null.
		return "Affiche [image=" + image + ", head=" + head + ", point=" + point + ", time=" + time + ", infoDetail=" + infoDetail + ", commentSize=" + commentSize + "]";
	}

	
	
	
}
