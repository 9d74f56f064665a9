/*
 * Saves and loads a FontStyle by its constant name in the private "prefs" shared preferences,
 * under the FONT_STYLE key. A read falls back to Small when nothing is stored, and a write commits
 * at once.
 */
package com.bravaro.pctechandroid.discarded;

import android.content.Context;
import android.content.SharedPreferences;

public class FontPreference {
	 
	private static final String FONT_STYLE = "FONT_STYLE";
	private final Context context;
 
	public FontPreference(Context context) {
		this.context = context;
	}
 
	protected SharedPreferences.Editor edit() {
		return open().edit();
	}
 
	public FontStyle getFontStyle() {
		// valueOf throws IllegalArgumentException if the stored text matches no FontStyle
		// constant.
		return FontStyle.valueOf(open().getString(FONT_STYLE, FontStyle.Small.name()));
	}
 
	protected SharedPreferences open() {
		return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}
 
	public void setFontStyle(FontStyle style) {
		edit().putString(FONT_STYLE, style.name()).commit();
	}
}
