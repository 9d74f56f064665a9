package com.bravaro.pctechandroid.home;

/**
 * String keys naming how a list is laid out, either as a normal list or as a horizontal view.
 */
public interface ViewType {
	
	/**
	 * Type of view the list should be
	 * */
	public final String NORMAL_LIST_VIEW = "NORMAL_LIST_VIEW";
	
	public final String HORIZONTAL_VIEW = "HORIZONTAL_VIEW";
	
}
