/*
 * Hosts the home slider. It looks up the channel named Main in the local database, attaches the
 * item list passed as JSON in its arguments, and binds a MainSlidePageAdapter to a ViewPager with
 * an underline indicator. The ViewSwitcher starts on its first child and is advanced only once the
 * pager has data. RetrievorMainSlide provides a background path that syncs the channel through
 * SyncHelper and rebinds the pager with the result.
 */
package com.bravaro.pctechandroid.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.SherlockFragment;
import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.sqlite.DataSource;
import com.bravaro.pctechandroid.util.SyncHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.UnderlinePageIndicator;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.List;

@SuppressWarnings("deprecation")
public class MainSlideFragment extends SherlockFragment{

	ViewPager viewPager;
	
	UnderlinePageIndicator pageIndicator;
	
	DataSource dataSource;
	
	Channel mainChannel;
	
	MainSlidePageAdapter adapter;
	
	SyncHelper helper;
	
	List<Item> items;
	
	ViewSwitcher switcher;
	
	Gson gson = new Gson();
	
	private static final String TAG = MainSlideFragment.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.main_channel_fragment, container, false);
		
		viewPager = (ViewPager)v.findViewById(R.id.main_channel_fragment_pager);
		switcher = (ViewSwitcher)v.findViewById(R.id.main_chaneel_fragment_switcher);
		pageIndicator = (UnderlinePageIndicator)v.findViewById(R.id.main_channel_fragment_indicator);
		pageIndicator.setFades(false);
		pageIndicator.setClickable(true);
		pageIndicator.setSelectedColor(getResources().getColor(R.color.SkyBlue));
		pageIndicator.setBackgroundColor(getResources().getColor(R.color.Gray));
		
		viewPager.setPageTransformer(true, new MainSlideTransformer());
		
		/**
		 * Get Items in the Channel
		 */
		dataSource = new DataSource(getActivity());
		
		// Only the channel record is needed from the database, so the source is closed right after
		// this lookup; the channel's items come from the arguments below.
		mainChannel = dataSource.getChannelBasedOnName("Main");
		
		Log.d(TAG, "The channel got had id: " + mainChannel.getId());
		dataSource.close();
		
		/**
		 * Retrive Items in the Main Channel
		 */
		Bundle data = getArguments();
		
		// Without a mainItems argument no adapter is set, and the switcher stays on its first
		// child.
		if (data.getString("mainItems") != null){
		
			String mainItems = data.getString("mainItems");
			
			/**
			 * Load Items into memory
			 */
			items = gson.fromJson(mainItems, new TypeToken<List<Item>>(){}.getType());
			mainChannel.setItems(items);
			
			/**
			 * Set Adapter
			 */
			 adapter = new MainSlidePageAdapter(this.getChildFragmentManager(), mainChannel);      
			 viewPager.setAdapter(adapter);
			 pageIndicator.setViewPager(viewPager);
			 
			 // A ViewSwitcher holds two children, so this moves the display from the first child
			 // to the second.
			 switcher.showNext();

		}

		return v;
	}
	
	/**
	 * Syncs the main channel off the UI thread, and its result is null-checked back on the UI
	 * thread. It reads mainChannel and getActivity(), so it depends on onCreateView having run
	 * first.
	 */
	public class RetrievorMainSlide extends AsyncTask<Void, Void, Channel>{

		@Override
		protected Channel doInBackground(Void... params) {
			helper = new SyncHelper(getActivity(), mainChannel);
			return helper.synchor();
		}
		
		@Override
		protected void onPostExecute(Channel result) {
			
			/**
			 * Intialized the main slide
			 */
			if ( result != null){
				
				mainChannel = result;
				
				// A synced channel with no items keeps the existing adapter, but the switcher is
				// still advanced below.
				if (mainChannel.getItems().size() > 0){
					
					 adapter = new MainSlidePageAdapter(getChildFragmentManager(), mainChannel);      
					 viewPager.setAdapter(adapter);
					 pageIndicator.setViewPager(viewPager);
				}
				
				
				switcher.showNext();
			}
		}
	}
}
