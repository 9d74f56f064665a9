/*
 * ViewPager calls transformPage for each visible page while it scrolls, so the shrink and fade
 * follow the finger.
 */
package com.bravaro.pctechandroid.home;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the slides as they move away from the centre of the pager.
 */
public class MainSlideTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;

	@Override
	public void transformPage(View page, float position) {
		// position is 0 for the page in the centre and -1 or 1 for a page one width away.
		float distance = Math.min(Math.abs(position), 1f);
		// At position 0.5 this gives scale 1 - 0.15 * 0.5 = 0.925 and alpha 0.75; from 1 outward
		// both stop at 0.85 and 0.5.
		float scale = 1f - (1f - MIN_SCALE) * distance;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - distance / 2f);
	}
}
