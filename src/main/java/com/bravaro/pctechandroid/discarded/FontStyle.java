/*
 * Four constants whose ordinals run from 0 for Micro to 3 for Large.
 */
package com.bravaro.pctechandroid.discarded;

/**
 * The font sizes a user can pick, stored by FontPreference under their names.
 */
public enum FontStyle {
	Micro, Small, Medium, Large
}
