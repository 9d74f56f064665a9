/*
 * Feeds the home slider one ItemMainFragment per item of a shared Channel. Each item is passed to
 * its page as JSON, so the fragment can rebuild it from its argument Bundle.
 */
package com.bravaro.pctechandroid.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.google.gson.Gson;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

public class MainSlidePageAdapter extends FragmentPagerAdapter{

    private Channel mainChannel;
    
    private static final String TAG = MainSlidePageAdapter.class.getSimpleName();
    
    Gson gson = new Gson();
    
	public MainSlidePageAdapter(FragmentManager fm, Channel mainChannel) {
		super(fm);
		this.mainChannel = mainChannel;

	}
	
	@Override
	public int getCount() {
		// The channel's item list must be non-null; its size is the page count.
		return mainChannel.getItems().size();
	}
	
	@Override
	public Fragment getItem(int position) {
		
		Item item = mainChannel.getItems().get(position);
		
		ItemMainFragment frag = new ItemMainFragment();
		
		Bundle data = new Bundle();
		
		data.putString("itemDetails", gson.toJson(item));
		// ItemMainFragment reads only itemDetails and itemPosition from this Bundle.
		data.putString("channelDetails", gson.toJson(mainChannel));
		data.putInt("itemPosition", position);
		
		Log.d(TAG, "Item to load: " + item.getTitle());
		
		frag.setArguments(data);
		
		return frag;
	}

}
