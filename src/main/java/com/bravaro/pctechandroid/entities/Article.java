package com.bravaro.pctechandroid.entities;

import java.util.List;

/**
 * This class represent the article from the service
 */
public class Article {
	private List<String> imageUrls;
	private List<String> paragraphs;

	/**
	 * @return Returns the complete url of the images from the article.
	 */
	public List<String> getImageUrls() {
		// Returns the stored list itself, or null if it was never set.
		return imageUrls;
	}

	/**
	 * @return Returns the complete paragraphs from the article.
	 */
	public List<String> getParagraphs() {
		return paragraphs;
	}

	/**
	 * Sets the list of images for each articles
	 * @param imageUrls The list of images or pictures for the current article
	 */
	public void setImageUrls(List<String> imageUrls) {
		// Keeps the caller's list as given; later changes to that list show through this article.
		this.imageUrls = imageUrls;
	}
	/**
	 * Sets the paragraphs for each articles
	 * @param paragraphs The paragraphs for the current article
	 */
	public void setParagraphs(List<String> paragraphs) {
		this.paragraphs = paragraphs;
	}

}
