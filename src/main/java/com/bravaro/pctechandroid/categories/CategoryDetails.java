/*
 * Shows the articles of one channel, which arrives as Gson JSON in the "details" extra. onCreate
 * parses that channel and starts a ChannelAsyncTask with its name for the first load, handing it
 * the list, switcher and text views to fill. A pull on the list runs ForcedRefresh, which syncs
 * the channel in the background and installs a fresh adapter. Tapping a row opens
 * ItemFragmentActivity with the row's index and the item's channel id. The channel field is shared
 * state: the refresh listener reads it, and a successful refresh replaces it.
 */
package com.bravaro.pctechandroid.categories;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.article.ItemFragmentActivity;
import com.bravaro.pctechandroid.menu.MenuFragment;
import com.bravaro.pctechandroid.network.ChannelAsyncTask;
import com.bravaro.pctechandroid.network.NetworkHelper;
import com.bravaro.pctechandroid.template.BaseActivity;
import com.bravaro.pctechandroid.template.NewsFeedsBaseAdapter;
import com.bravaro.pctechandroid.util.Helper;
import com.bravaro.pctechandroid.util.SyncHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

public class CategoryDetails extends BaseActivity{

	private static final String TAG = CategoryDetails.class.getName();
	
	Gson gson = new Gson();
	PullToRefreshListView listView;
	NewsFeedsBaseAdapter adapter;
	TextView defaultText;
	ViewSwitcher viewSwitcher;
	TextView loaderText;
	Channel channel;
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout);
		listView = (PullToRefreshListView)findViewById(R.id.list_layout_listview);
		defaultText = (TextView)findViewById(R.id.list_layout_text);
		viewSwitcher = (ViewSwitcher)findViewById(R.id.list_layout_switcher);
		loaderText = (TextView)findViewById(R.id.list_layout_loader);
		
		String catDetails = getIntent().getStringExtra("details");
		
		Log.d(TAG, "The cat details got: "+catDetails);
		
		// The extra is a whole Channel serialized with Gson, as the category grid builds it, so no
		// database read is needed here.
		channel = gson.fromJson(catDetails, Channel.class);
		
		Log.d(TAG, "The actual channel got is: "+channel.getName());

		// Kept so the anonymous listeners and the ForcedRefresh inner task can reach this
		// activity.
		context = this;
		
		// The loader is given every view it updates before execute, and it takes the channel name
		// as its only argument.
		ChannelAsyncTask channelLoader = new ChannelAsyncTask(context, ChannelAsyncTask.LIST_VIEW);
		channelLoader.setViewSwitcher(viewSwitcher);
		channelLoader.setListView(listView);
		channelLoader.setDefaultText(defaultText);
		channelLoader.setTextUpdater(loaderText);
		channelLoader.execute(channel.getName());	
				
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
         	
            	// Reads the current channel field at pull time, so after one successful refresh
            	// the next pull uses the synced channel.
            	new ForcedRefresh().execute(channel);
            
            }
        });
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row tag is the view holder set by NewsFeedsBaseAdapter, and its newsFeedId
				// text carries the item's full JSON rather than a bare id.
				NewsFeedsBaseAdapter.ViewHolderNewsFeedsBaseAdapter holder = (NewsFeedsBaseAdapter.ViewHolderNewsFeedsBaseAdapter)view.getTag();
				String itemGson = holder.newsFeedId.getText().toString();
				Item item = gson.fromJson(itemGson, Item.class);
				
				Log.d(TAG, "item name: "+item.getTitle());
				Log.d(TAG, "channelFK: "+item.getFkChannelId());
				Log.d(TAG, "Gson items... "+itemGson);
				Log.d(TAG, "Current Position: "+position);
				
				// The pull-to-refresh header occupies position 0
				Intent intent = new Intent(context,ItemFragmentActivity.class);
		        intent.putExtra("itemPosition", position-1);
		        // The channel id comes from the item itself, so the article screen can find the
		        // item's channel and use the row index within it.
		        intent.putExtra("channelId", item.getFkChannelId());
		        startActivity(intent);

				
			}
			
			
		});
		
		//Load up the sliding menu

		getSupportFragmentManager().beginTransaction().replace(R.layout.grid_view, new MenuFragment());
		setSlidingActionBarEnabled(true);
		getSupportActionBar().setTitle(channel.getName());
		
		// The font size preference is only read and logged here, and nothing on this screen
		// changes because of it.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String prefStoredString = sp.getString("font_size", null);
		Log.d(TAG, "Set Font Size: "+prefStoredString);
		
			
	}
	
    /**
     * Takes the channel to sync as its single parameter and returns the synced channel, or null.
     * On null, networkNotifier holds the message that onPostExecute shows.
     */
    public class ForcedRefresh extends AsyncTask<Channel, Void, Channel>{
    	SyncHelper syncHelper;
    	String networkNotifier=null;
		@Override
		protected Channel doInBackground(Channel... params) {
			Channel channel = null;
			// Connectivity is checked first and the server response code second, and a sync runs
			// only on a 200. Either failure leaves the result null and sets a matching message.
			boolean networkOn = Helper.isNetworkAvailable(context);
			if(!networkOn)
			{
				Log.d(TAG, "The network is switched off");
				networkNotifier = "Your Device is not connected to the internet.";
			}
			else if(NetworkHelper.responseCode()==200)
			{
				syncHelper = new SyncHelper(context, params[0]);
				channel = syncHelper.forcedSynch();
			}
			else
			{
				Log.d(TAG, "Somehow the network is unreached");
				networkNotifier = "Something Went wrong while accessing the server. Articles could not be downloaded.";
			}
			
			return channel;
		}
		
		@Override
		protected void onPostExecute(Channel result) {
			// Every branch calls onRefreshComplete so the pull header stops spinning. On success
			// the outer channel is replaced even when the synced item list is empty, and in that
			// case the old adapter and rows stay on screen.
			if(result!=null)
			{
				channel = result;
				super.onPostExecute(result);
				if(!result.getItems().isEmpty())
				{
					// Each non-empty refresh builds a new adapter over the synced items instead of
					// changing the old one in place. The default text is hidden and the list is
					// made visible.
					adapter = new NewsFeedsBaseAdapter(context, result.getItems());
					listView.setAdapter(adapter);
					defaultText.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
				else
				{
					listView.onRefreshComplete();
				}
			}
			else
			{
				listView.onRefreshComplete();
				Toast.makeText(context, networkNotifier, Toast.LENGTH_LONG).show();
			}
		}
    }
	

}
