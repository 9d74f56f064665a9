/*
 * Page names; the order of ABOUTS sets each page's list index.
 */
package com.bravaro.pctechandroid.about;

public interface AboutIntereface {
	public static final String PC_TECH = "PC Tech";
	public static final String SMS = "SchoolMaster Solutions";
	public static final String[] ABOUTS = {PC_TECH, SMS};
}
