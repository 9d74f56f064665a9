/*
 * Mutable holder for one menu row. MenuHelper fills it, and MenuFragment's click handler reads it
 * to decide what a tap does.
 */
package com.bravaro.pctechandroid.menu;

import android.graphics.Bitmap;

public class Menu {

	private String name;
	
	private Bitmap icon;
	
	/**
	 * Holds one of the MenuTypes constants. MenuFragment switches on it to choose between the
	 * About dialog, a category screen, the home screen or a plain activity start.
	 */
	private int menuType;
	
	private boolean clickable;
	
	private Class<?> activityStartClass;
	
	/**
	 * For category rows, this is the Gson JSON of the Channel, passed on as the details extra.
	 */
	private String details;
	
	private String notify;
	
	private boolean isClicked;
	
	public Class<?> getActivityStartClass() {
		return activityStartClass;
	}

	public String getDetails() {
		return details;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public int getMenuType() {
		return menuType;
	}

	public String getName() {
		return name;
	}

	public String getNotify() {
		return notify;
	}

	public boolean isClickable() {
		return clickable;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setActivityStartClass(Class<?> activityStartClass) {
		this.activityStartClass = activityStartClass;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public void setDetails(String details) {
		this.details = details;
	}
	
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setNotify(String notify) {
		this.notify = notify;
	}
	
}
