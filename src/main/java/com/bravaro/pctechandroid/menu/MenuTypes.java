package com.bravaro.pctechandroid.menu;

/**
 * Int codes stored in Menu.menuType and switched on in MenuFragment. They must stay distinct to
 * serve as separate case labels.
 */
public interface MenuTypes {

	/**
	 * Type of menu should be for an item
	 * */
	
	public final int TITLE = 1000;
	
	public final int OTHERS = 1001;
	
	public final int ABOUT_MENU = 1002;
	
	public final int CATEGORY_MENU = 1200;
	
	public final int HOME_MENU = 1300;
	
	public final int SETTINGS_MENU = 1400;
	
}
