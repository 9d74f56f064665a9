/*
 * Plain holder for one grid tile's values, all set by the constructor and read back through the
 * getters.
 */
package com.bravaro.pctechandroid.entities;

import android.graphics.Bitmap;

/**
 * One tile of a grid: an image (from a URL or a bitmap), a title, an optional subtitle and a
 * details string that click handlers read back.
 */
public class ItemGrid {
	private String imageUrl;
	private String title;
	private Bitmap image;
	private int position;
	private String otherDetails;
	private String subTitle;

	/**
	 * Sets every field but subTitle, which stays null; nothing here checks the arguments, so any
	 * reference may be null.
	 */
	public ItemGrid(String imageUrl, String title, Bitmap image, int position, String otherDetails) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.image = image;
		this.position = position;
		this.otherDetails = otherDetails;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getOtherDetails() {
		return otherDetails;
	}

	/**
	 * Null unless set, which hides the subtitle view.
	 */
	public String getSubTitle() {
		return subTitle;
	}
}
