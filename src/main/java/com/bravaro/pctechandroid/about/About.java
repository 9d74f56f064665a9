/*
 * Plain holder for one about page's text, logo and contact details, with no checks on what is
 * stored. AboutActivity fills one from string and drawable resources according to the chosen page
 * name. It then reads the values back to draw the page and to start calls, email or the website.
 */
package com.bravaro.pctechandroid.about;

import android.graphics.Bitmap;

/**
 * A class that holds the details shown on an about page
 *
 */
public class About {
	/**
	 * Set to the page name taken from AboutIntereface, and shown by AboutActivity as the action
	 * bar title.
	 */
	private String name;
	private String content;
	/**
	 * Keeps the decoded drawable in memory for as long as this object is referenced.
	 */
	private Bitmap logo;
	/**
	 * Passed as is to NetworkHelper.phoneCall when the call row is tapped.
	 */
	private String phoneContact;
	private String emailAddress;
	private String emailSubject;
	private String emailContet;
	private String websiteUrl;
	private String shareContent;
	
	public String getContent() {
		return content;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public String getEmailContet() {
		return emailContet;
	}
	public String getEmailSubject() {
		return emailSubject;
	}
	public Bitmap getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
	public String getPhoneContact() {
		return phoneContact;
	}
	public String getShareContent() {
		return shareContent;
	}
	public String getWebsiteUrl() {
		return websiteUrl;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public void setEmailContet(String emailContet) {
		this.emailContet = emailContet;
	}
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}
	public void setLogo(Bitmap logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhoneContact(String phoneContact) {
		this.phoneContact = phoneContact;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}
	
	
}
