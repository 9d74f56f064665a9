/*
 * Shows one channel's news. onCreateView reads the channel name from the arguments, inflates the
 * home layout and starts ChannelLoader. ChannelLoader loads the channel in the background, then on
 * the UI thread fills a header from the first item and a list from the rest. The loaded channel is
 * kept in the channel field, which openItem reads to start ItemFragmentActivity with the channel
 * id and an item position. The channel position is written into the saved state and read back when
 * the fragment is recreated.
 */
package com.bravaro.pctechandroid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.article.ItemFragmentActivity;
import com.bravaro.pctechandroid.template.ChannelListAdapter;
import com.bravaro.pctechandroid.util.Helper;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment hold or contains all the news feeds for a given channel. It
 * causes a main article to be displayed with time ago information and the list
 * categories. Take note that this is the default fragment to display all the
 * feeds for a given channel. No fragments change is conducted i.e. add or
 * replace. The change is basically made to the current fragment without any
 * detail outcome.
 */
public class ChannelFragment extends Fragment {

	private final static String TAG = ChannelFragment.class.getName();

	TextView dateMainArticle;

	ImageView imageMainArticle;

	LinearLayout listLayout;

	LinearLayout loaderLayout;

	LinearLayout mainArticleLayout;

	LinearLayout overallLayout;

	TextView titleMainArticle;

	ListView newsFeeds;

	/**
	 * Built in onPostExecute over every item except the first, and replaced each time a load
	 * finishes.
	 */
	private ChannelListAdapter channelAdapter;

	TextView noTextView;

	ProgressBar loadFeedsDialog;

	R.color whiteColor;

	/**
	 * Created afresh in each doInBackground call.
	 */
	private Helper helper;

	private String channelName;

	/**
	 * Set from the arguments in onCreateView, but a saved value read in onActivityCreated, which
	 * runs later, takes its place.
	 */
	private int channelPosition;

	/**
	 * This channel variable object is used to provide the item article for
	 * display.
	 */
	Channel channel;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The bundle is null on first creation, so the argument value from onCreateView stays.
		if (savedInstanceState != null) {
			channelPosition = savedInstanceState.getInt("channelPosition");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must carry channelName, since it decides what ChannelLoader loads.
		Bundle data = getArguments();
		channelName = data.getString("channelName");
		channelPosition = data.getInt("channelPosition");
		View v = inflater.inflate(R.layout.activity_home, container, false);
		// Find all the views from the layout
		newsFeeds = (ListView) v.findViewById(R.id.main_news_feeds);
		noTextView = (TextView) v.findViewById(R.id.main_no_feed);
		loadFeedsDialog = (ProgressBar) v
				.findViewById(R.id.main_load_initial_items_progress_bar);
		loaderLayout = (LinearLayout) v
				.findViewById(R.id.activity_home_loader_layout);
		mainArticleLayout = (LinearLayout) v
				.findViewById(R.id.activity_home_main_article_layout);
		listLayout = (LinearLayout) v
				.findViewById(R.id.activity_home_list_layout);
		overallLayout = (LinearLayout) v
				.findViewById(R.id.activity_home_overall_layout);
		titleMainArticle = (TextView) v
				.findViewById(R.id.main_news_header_title);
		imageMainArticle = (ImageView) v
				.findViewById(R.id.main_news_header_image);
		dateMainArticle = (TextView) v.findViewById(R.id.main_news_header_date);

		// Started on every view creation, so a recreated view loads the channel again.
		ChannelLoader channelLoader = new ChannelLoader(getActivity());
		channelLoader.execute(new String[] { channelName });

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("channelPosition", channelPosition);
	}

	/**
	 * Relies on the channel field set by ChannelLoader, so it is only reached from the click
	 * listeners attached after a successful load.
	 */
	private void openItem(int itemPosition) {
		Intent i = new Intent(getActivity(), ItemFragmentActivity.class);
		i.putExtra("channelId", channel.getId());
		i.putExtra("itemPosition", itemPosition);
		startActivity(i);
	}

	private class ChannelLoader extends AsyncTask<String, String, Channel> {

		private Activity activity;

		public ChannelLoader(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Runs off the UI thread and writes the outer channel field as well as returning it. The
		 * name "Saved Articles" yields null, which onPostExecute shows as the error message.
		 */
		@Override
		protected Channel doInBackground(String... params) {
			helper = new Helper();
			Channel returnChannel = null;
			String channelName = params[0];

			if (!channelName.equals("Saved Articles")) {
				Log.d(TAG, "getting channels detail stuff.." + channelName);

				channel = helper.getAllChnnelStuff(channelName,
						activity.getApplicationContext());
				Log.d(TAG,
						"Channel '" + channel.getName() + "' got with last Load date: "
								+ channel.getLastLoadDate());
				Log.d(TAG, "Number of items: " + channel.getItems().size());
				// Nothing stored locally yet, so fetch the channel's items
				if (channel.getItems().size() <= 0) {
					channel = helper.channelManager(channel,
							activity.getApplicationContext());
				}
				returnChannel = channel;

			} else {
				returnChannel = null;
			}
			return returnChannel;
		}

		/**
		 * The channel parameter hides the outer field of the same name, and both hold the same
		 * object after a successful load. A null channel or an empty item list leaves the loader
		 * layout shown, with its progress bar hidden and an error text.
		 */
		@Override
		protected void onPostExecute(final Channel channel) {
			super.onPostExecute(channel);
			if (channel != null) {
				List<Item> newsFeedItems = channel.getItems();
				if (newsFeedItems != null && newsFeedItems.size() > 0) {
					loaderLayout.setVisibility(View.GONE);
					mainArticleLayout.setVisibility(View.VISIBLE);
					listLayout.setVisibility(View.VISIBLE);
					// The first item becomes the header article at position 0.
					final Item mainFeature = newsFeedItems.get(0);
					mainFeature.setItemPosition(0L);
					final List<Item> otherItems = new ArrayList<Item>();
					int itemPosition = 0;
					// Each item's position is its index in the full list. With items A, B, C the
					// header is A and the list holds B (position 1) and C (position 2). Items
					// sharing the first item's id are left out of the list.
					for (Item i : newsFeedItems) {
						if (i.getId() != newsFeedItems.get(0).getId()) {
							otherItems.add(i);
						}
						i.setItemPosition(Long.valueOf(itemPosition));
						itemPosition++;
					}
					channelAdapter = new ChannelListAdapter(activity,
							otherItems);
					newsFeeds.setAdapter(channelAdapter);
					titleMainArticle.setText(mainFeature.getTitle());
					dateMainArticle.setText(Helper.getPastTime(
							Helper.convertLongToDate(mainFeature.getPubDate())));
					imageMainArticle.setTag(mainFeature.getItemPosition());
					// The title and the image both open position 0, the header article.
					titleMainArticle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openItem(0);
						}
					});
					imageMainArticle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openItem(0);
						}
					});
					newsFeeds
							.setOnItemClickListener(new ListView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									ChannelListAdapter.ViewHolder holder = (ChannelListAdapter.ViewHolder) view
											.getTag();
									// A row without a ViewHolder tag is ignored.
									if (holder != null) {
										Log.d(TAG,
												"The item selected was with id: "
														+ holder.newsFeedId
																.getText()
																.toString());
										// Maps the tapped row back through otherItems to its
										// stored full-list position, then adds one before opening.
										int posn = otherItems.get(position)
												.getItemPosition().intValue() + 1;
										openItem(posn);
									}
								}
							});
				} else {
					loadFeedsDialog.setVisibility(View.GONE);
					noTextView.setVisibility(View.VISIBLE);
					noTextView
							.setText("Could Not Access Articles From the Local Storage or the Internet.");
				}
			} else {
				loadFeedsDialog.setVisibility(View.GONE);
				noTextView.setVisibility(View.VISIBLE);
				noTextView
						.setText("Could Not Access Articles From the Local Storage or the Internet.");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides the article views and stretches the loader over the whole screen until
			// onPostExecute decides what to show.
			mainArticleLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.GONE);
			loaderLayout.setVisibility(View.VISIBLE);
			loaderLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			noTextView.setText("Loading....");
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Shows only the first progress string.
			noTextView.setText(values[0]);
		}
	}

}
