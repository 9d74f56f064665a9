/*
 * Shows one news channel, chosen by the "channelName" extra or "Main" by default. The channel is
 * loaded on a background AsyncTask in both onCreate and onResume. When the load returns, the first
 * item becomes the headline and the others fill the list. Tapping the headline or a row opens
 * ItemFragmentActivity with the channel id and an item position. The channel field is written by
 * the background load and read by openItem, so items can only be opened after a load has finished.
 */
package com.bravaro.pctechandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravaro.pctechandroid.article.ItemFragmentActivity;
import com.bravaro.pctechandroid.template.ChannelListAdapter;
import com.bravaro.pctechandroid.util.Helper;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity {
	ListView newsFeeds;
	TextView noTextView;
	ProgressBar loadFeedsDialog;

	private ChannelListAdapter channelAdapter;

	private Helper helper = new Helper();

	private static final String TAG = HomeActivity.class.getName();

	/**
	 * Kept so the inner loader can pass the activity to the adapter it builds.
	 */
	private Activity activity = this;

	LinearLayout loaderLayout;
	LinearLayout mainArticleLayout;
	LinearLayout listLayout;

	TextView titleMainArticle;
	TextView dateMainArticle;
	ImageView imageMainArticle;
	String channelName = "Main";
	
	/**
	 * Written on the worker thread in doInBackground and read on the UI thread by openItem; it
	 * holds the latest loaded channel.
	 */
	Channel channel;

	/**
	 * Runs on the loader's background thread. "Saved Articles" returns null with no lookup, which
	 * onPostExecute shows as an error. Any other name is fetched through the helper.
	 */
	private Channel getChannel(String channelName) {
		Channel channel = null;
		if (!channelName.equals("Saved Articles")) {
			channel = helper.getAllChnnelStuff(channelName, this);
			
			// If the channel has no items, channelManager is asked for a replacement channel, and
			// the lookup result is dropped.
			if(channel.getItems().size() <= 0){
				channel = helper.channelManager(channel, this);
			}
		}

		return channel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			channelName = b.getString("channelName");
		}

		newsFeeds = (ListView) findViewById(R.id.main_news_feeds);
		noTextView = (TextView) findViewById(R.id.main_no_feed);
		loadFeedsDialog = (ProgressBar) findViewById(R.id.main_load_initial_items_progress_bar);
		loaderLayout = (LinearLayout) findViewById(R.id.activity_home_loader_layout);
		mainArticleLayout = (LinearLayout) findViewById(R.id.activity_home_main_article_layout);
		listLayout = (LinearLayout) findViewById(R.id.activity_home_list_layout);

		titleMainArticle = (TextView) findViewById(R.id.main_news_header_title);
		imageMainArticle = (ImageView) findViewById(R.id.main_news_header_image);
		dateMainArticle = (TextView) findViewById(R.id.main_news_header_date);

		/*
		 * Load items
		 */
		ChannelLoader channelLoader = new ChannelLoader();
		channelLoader.execute(channelName);

	}

	@Override
	protected void onResume() {
		super.onResume();
		/*
		 * Load items
		 */
		ChannelLoader channelLoader = new ChannelLoader();
		// onResume also runs straight after onCreate, so a fresh start runs two loaders, and each
		// one redraws the views when it returns.
		channelLoader.execute(channelName);
	}
	
	/**
	 * itemPosition is an index into the channel's full item list, where 0 is the headline item.
	 */
	private void openItem(int itemPosition){
		Intent newActivity = new Intent(this, ItemFragmentActivity.class);
        newActivity.putExtra("channelId", channel.getId());
        newActivity.putExtra("itemPosition", itemPosition);
        startActivity(newActivity);
	}
	/**
	 * Class loading the channel in within asynch task
	 * 
	 */
	private class ChannelLoader extends AsyncTask<String, String, Channel> {

		@Override
		protected Channel doInBackground(String... params) {
			// params comes from the execute() call: params[0] is the channel name.
			String channelName = params[0];
			// Also stored in the field, so later clicks see this same channel.
			channel = getChannel(channelName);
			return channel;
		}

		@Override
		protected void onPostExecute(Channel channel) {
			super.onPostExecute(channel);

			// Null for "Saved Articles" or when the helper returns no channel.
			if (channel != null) {
				List<Item> newsFeedItems = channel.getItems();
				/*
				 * Check that the channel actually has items
				 */
				if (newsFeedItems != null && newsFeedItems.size() > 0) {
					loaderLayout.setVisibility(View.GONE);
					mainArticleLayout.setVisibility(View.VISIBLE);
					listLayout.setVisibility(View.VISIBLE);

					/*
					 * Find the first item within the list
					 */
					Item mainFeature = newsFeedItems.get(0);
					// The loop below gives the first item position 0 as well.
					mainFeature.setItemPosition(0L);

					/*
					 * Add all items to the list to show apart from the first
					 * one...
					 */
					final List<Item> otherItems = new ArrayList<Item>();
					int itemPosition = 0;
					// Every item gets its index in the full list, but otherItems skips any item
					// whose id equals the first item's id. For example, ids 5, 7, 9 give
					// otherItems [7, 9] with positions 0, 1, 2.
					for (Item i : newsFeedItems) {
						if (i.getId() != newsFeedItems.get(0).getId()) {
							otherItems.add(i);
						}
						i.setItemPosition((long)itemPosition);
						itemPosition++;
					}

					channelAdapter = new ChannelListAdapter(activity, otherItems);
					newsFeeds.setAdapter(channelAdapter);

					titleMainArticle.setText(mainFeature.getTitle());
					// The pubDate long is turned into a Date and then into past-time text.
					dateMainArticle.setText(Helper.getPastTime(Helper.convertLongToDate(mainFeature.getPubDate())));
					// The tag holds the headline's position, which is 0.
					imageMainArticle.setTag(mainFeature.getItemPosition());
					
					/*
					 * title click
					 */
					titleMainArticle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The headline is always index 0 of the channel's items.
							openItem(0);
							
						}
					});
					/*
					 * image click
					 */
					imageMainArticle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openItem(0);
						}
					});

					/*
					 * Item click listener
					 */
					newsFeeds.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Rows with no ViewHolder tag are ignored.
							ChannelListAdapter.ViewHolder vHold = (ChannelListAdapter.ViewHolder) view.getTag();
							if (vHold != null) {
								Log.d(TAG, "The item selected was with id: " + vHold.newsFeedId.getText().toString());

								// position indexes otherItems, because the adapter was built from
								// that list and not from the full channel.
								Item sel = otherItems.get(position);
								int itemPosition = sel.getItemPosition().intValue() + 1;
								openItem(itemPosition);
							}
						}
					});

				} else {
					// The channel loaded but has a null or empty item list.
					loadFeedsDialog.setVisibility(View.INVISIBLE);
					noTextView.setVisibility(View.VISIBLE);
					noTextView.setText("Something went wrong while accessing the feeds.");
				}
			} else {
				/*
				 * Could not get channel
				 */
				loadFeedsDialog.setVisibility(View.INVISIBLE);
				noTextView.setVisibility(View.VISIBLE);
				noTextView.setText("Could not access the news feeds as required.");

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides old content and shows the loader until onPostExecute chooses content or an
			// error.
			mainArticleLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.GONE);
			loaderLayout.setVisibility(View.VISIBLE);
			noTextView.setText("Loading....");

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
	}

}
