/*
 * Backs a ViewPager with one ChannelFragment page per entry of ChannelDefaults.CHANNELS, so the
 * array's length and order fix the page count, order and titles; each page learns its channel only
 * through the arguments Bundle built in getItem.
 */
package com.bravaro.pctechandroid.template;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.bravaro.pctechandroid.fragment.ChannelFragment;
import com.bravaro.pctechandroid.sqlite.ChannelDefaults;

public class ChannelFragmentAdapter extends FragmentPagerAdapter {

    private static final String TAG = ChannelFragmentAdapter.class.getName();

    public ChannelFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return ChannelDefaults.CHANNELS.length;
    }

    @Override
    public Fragment getItem(int position) {
        ChannelFragment channelFragment = new ChannelFragment();
        Bundle data = new Bundle();
        data.putString("channelName", ChannelDefaults.CHANNELS[position]);
        data.putInt("channelPosition", position);
        channelFragment.setArguments(data);
        Log.d(TAG,"Loading Channel with name: " + ChannelDefaults.CHANNELS[position]);
        return channelFragment;
    }

    /**
     * The channel's name, which the pager's TitlePageIndicator shows.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return ChannelDefaults.CHANNELS[position];
    }
}
