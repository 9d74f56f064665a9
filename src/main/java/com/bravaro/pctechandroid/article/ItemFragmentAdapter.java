/*
 * Supplies one ItemView page per item of the given channel, reading the channel's item list on
 * each call so the page count and page content follow that list.
 */
package com.bravaro.pctechandroid.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

public class ItemFragmentAdapter extends FragmentPagerAdapter {
	
	private 	  Channel channel;
	private final static String TAG = ItemFragmentAdapter.class.getName();
	
	public ItemFragmentAdapter(FragmentManager fm, Channel channel) {
		super(fm);
		this.channel = channel;
	}

	@Override
	public int getCount() {
		return channel.getItems().size();
	}

	@Override
	public Fragment getItem(int pos) {
		// Each page receives only its item's id in its arguments and loads the full item itself;
		// for example, pos 2 passes the id of the third item.
		ItemView itemView 	= new ItemView();
		Bundle dataItem 	= new Bundle();
		// Take the id of an item.
		dataItem.putLong("itemId", channel.getItems().get(pos).getId()); 
		Log.d(TAG, "Selected item is " + channel.getItems().get(pos).getId());
		itemView.setArguments(dataItem);
		return itemView;
	}
}
