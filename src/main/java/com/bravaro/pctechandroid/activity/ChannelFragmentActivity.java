/*
 * Shows channel fragments from ChannelFragmentAdapter in a ViewPager that swipes between pages. A
 * TitlePageIndicator is tied to the pager to draw its page titles. The pager is then moved to the
 * page at index 3.
 */
package com.bravaro.pctechandroid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bravaro.pctechandroid.template.ChannelFragmentAdapter;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * 
 *         An activity to layout all the views within the fragments
 * 
 * 
 */
public class ChannelFragmentActivity extends SherlockFragmentActivity {
	
	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(R.layout.channel_fragment_all_view);
		
		final ChannelFragmentAdapter channels = new ChannelFragmentAdapter(getSupportFragmentManager());
		final ViewPager pager = (ViewPager) super.findViewById(R.id.channel_fragment_all_view_view_pagers);
		// The adapter is set before the indicator is bound, so the indicator can read titles from
		// it.
		pager.setAdapter(channels);
		
		final TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.channel_fragment_all_view_title);
		indicator.setViewPager(pager);
		// ARGB value with alpha 0xaa over black, which gives part-transparent black for titles
		// that are not selected.
		indicator.setTextColor(0xaa000000);
		indicator.setSelectedColor(Color.BLACK);
		indicator.setSelectedBold(true);
		// Alpha is 0x00, so the background is fully transparent whatever the colour bits are.
		indicator.setBackgroundColor(0x00003300);
		
		/*
		 *  choose the current item to be show from the pager
		 */
		pager.setCurrentItem(3);
		
	}
}
