package com.bravaro.pctechandroid.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.bravaro.pctechandroid.sqlite.ChannelDefaults;

/**
 * Tab screen with one tab per name in ChannelDefaults.CHANNELS. Each tab hosts a HomeActivity that
 * gets its name under the "channelName" extra. The tab at index 2 is selected at start.
 */
public class HomeTab extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.tab_home_layout);
		// The custom title layout can only be set after the content view exists.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.action_bar_layout);
		
		TabHost tabHost = getTabHost();

		String[] channelNames = ChannelDefaults.CHANNELS;
		for(int i = 0; i < channelNames.length; i ++)
		{
			Intent channelIntent = new Intent(this, HomeActivity.class);
			channelIntent.putExtra("channelName", channelNames[i]);
			/*
			 * Add the channel to the tab
			 */
			TabSpec channelTab = tabHost.newTabSpec(channelNames[i]).setContent(channelIntent).setIndicator(channelNames[i]);
			// Adding task to the tabhosts
			tabHost.addTab(channelTab);
		}

		// Index 2 is the third channel, so CHANNELS needs at least three entries.
		tabHost.setCurrentTab(2);
		
	}
}
