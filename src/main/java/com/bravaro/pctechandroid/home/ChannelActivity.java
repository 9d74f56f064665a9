/*
 * Sets up the home screen for the channel named "Main". onCreate starts a ChannelAsyncTask in
 * HOME_VIEW mode that reports into the loader text and the view switcher. RetrieveMain syncs the
 * same channel in the background and splits its items between a MainSlideFragment and a
 * CategoryGridFragment, passed as JSON arguments. It then switches away from the loader.
 */
package com.bravaro.pctechandroid.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.network.ChannelAsyncTask;
import com.bravaro.pctechandroid.template.BaseActivity;
import com.bravaro.pctechandroid.util.SyncHelper;
import com.google.gson.Gson;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.LinkedList;
import java.util.List;

public class ChannelActivity extends BaseActivity {
	private static final String TAG = ChannelActivity.class.getSimpleName();
	Context context;
	
	SyncHelper helper;
	
	FrameLayout mainFrameLayout;
	
	FrameLayout otherFrameLayout;
	
	ViewSwitcher switcher;
	
	Channel mainChannel;

	Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_overall);
		this.context = this;
		// A bare Channel carrying only the name "Main"; ChannelAsyncTask receives that name and
		// SyncHelper syncs this object.
		mainChannel = new Channel();
		mainChannel.setName("Main");
		mainFrameLayout = (FrameLayout) findViewById(R.id.channel_overall_main);
		otherFrameLayout = (FrameLayout) findViewById(R.id.channel_overall_category);
		switcher = (ViewSwitcher) findViewById(R.id.channel_overall_switcher);
		TextView loadTextView = (TextView) findViewById(R.id.channel_overall_loader);
		
		ChannelAsyncTask channelLoader = new ChannelAsyncTask(this, ChannelAsyncTask.HOME_VIEW);
		channelLoader.setTextUpdater(loadTextView);
		channelLoader.setViewSwitcher(switcher);
		channelLoader.execute(mainChannel.getName());
		
		slidingEnabled(false);
	}

	
	private class RetrieveMain extends AsyncTask<Void, Void, Channel> {
		@Override
		protected Channel doInBackground(Void... params) {
			// Replaces mainChannel with the synced result, so onPostExecute and later code see the
			// loaded items.
			helper = new SyncHelper(context, mainChannel);
			mainChannel = helper.synchor();
			return mainChannel;
		}

		@Override
		protected void onPostExecute(Channel result) {
			super.onPostExecute(result);
			List<Item> mainItems = new LinkedList<Item>();
			List<Item> otherItems = new LinkedList<Item>();
			
			// Indexes 0 to 3 go to the main slide. From index 4 on, each item keeps its index as
			// itemPosition; for example, the sixth item gets position 5.
			for(int i = 0; i<result.getItems().size(); i++){
				if(i<=3){
					mainItems.add(result.getItems().get(i));
				}else{
					Item item = result.getItems().get(i);
					item.setItemPosition(Long.valueOf(i));
					otherItems.add(result.getItems().get(i));
				}
			}

			// The items reach the fragments as JSON strings in their argument bundles, and
			// CategoryGridFragment decodes the otherItems one.
			String mainItemStrings = gson.toJson(mainItems);
			String otherItemStrings = gson.toJson(otherItems);

			Log.d(TAG, mainItemStrings);
			Log.d(TAG, otherItemStrings);
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			 Fragment mainFragment = new MainSlideFragment();
			 Bundle data = new Bundle();
			 data.putString("mainItems", mainItemStrings);
			 mainFragment.setArguments(data);
			 ft.replace(R.id.channel_overall_main, mainFragment);
			 
			 Fragment otherFragment = new CategoryGridFragment();
			 Bundle otherData = new Bundle();
			 otherData.putString("otherItems", otherItemStrings);
			 otherFragment.setArguments(otherData);
			 ft.replace(R.id.channel_overall_category, otherFragment);
			 
			 // Allows the commit even if the activity's state has already been saved, since
			 // onPostExecute may run after that; the fragment change can then be lost on restore.
			 ft.commitAllowingStateLoss();
			 switcher.showNext();
		}
	}
}
