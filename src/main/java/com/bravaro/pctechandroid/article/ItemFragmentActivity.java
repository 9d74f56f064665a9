/*
 * Shows a channel's stored items as swipeable pages and lets the user share the shown item or open
 * its link. onCreate reads a channel id and a start position from the launching Intent's extras,
 * loads the channel and its items from DataSource, and hands the channel to ItemFragmentAdapter
 * behind a ViewPager with a circle indicator. The channel's item list is the shared state: the
 * pager, the adapter and the share intent all index into it by position, so positions must stay
 * below its size. The share intent is built when the options menu is created, from the page the
 * pager shows at that moment.
 */
package com.bravaro.pctechandroid.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.network.NetworkHelper;
import com.bravaro.pctechandroid.sqlite.DataSource;
import com.bravaro.pctechandroid.template.BaseActivity;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.List;

/** Implementation class for the ItemFragment
 */

public class ItemFragmentActivity extends BaseActivity {

	private static final String 		TAG 	= ItemFragmentActivity.class.getName();
	ViewPager 	 		itemPager;
	ItemFragmentAdapter adapter;
	Channel				channel; 	//  Channel loaded from the database.
	int 				currentItemPosn = 0; // Start posn of the ViewPager
	/**
	 * Item at currentItemPosn; set in onCreate, reset by shareItem, and read by the site menu
	 * action.
	 */
	Item				item;
	Gson 				gson 			= new Gson();


	/* Begin Activity Override Methods */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_fragment_all_view);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Missing keys read as 0 for both values, so position 0 opens the first item.
			long channelId 	   = extras.getLong("channelId");
			int itemPosition   = extras.getInt("itemPosition");
			// get the channel and the items.
			DataSource dataSource    = new DataSource(this);
			dataSource.open();
			channel 			 = dataSource.getChannelBasedOnId(channelId);
			// Items are attached to the channel because the adapter and shareItem read them
			// through channel.getItems().
			List<Item> items = dataSource.getAllChannelItems(channel);
			channel.setItems(items);
			// Closed before any view work; everything after this uses the in-memory channel.
			dataSource.close();
			itemPager 			 = (ViewPager) findViewById(R.id.item_fragment_pager);
			FragmentManager fm 	 = super.getSupportFragmentManager();
			adapter 			 = new ItemFragmentAdapter(fm, channel);
			itemPager.setAdapter(adapter);
			CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.item_fragment_indicator);
			// Bound after setAdapter so the indicator has a page count to draw.
			pageIndicator.setViewPager(itemPager);
			pageIndicator.setSelected(true);
			pageIndicator.setClickable(true);
			pageIndicator.setFillColor(getResources().getColor(R.color.SkyBlue));
			pageIndicator.setPageColor(getResources().getColor(R.color.LightGrey));
			// For example, 3 opens the fourth item; the value must be below the item count or
			// get() throws.
			currentItemPosn = itemPosition;
			item = channel.getItems().get(itemPosition);
			itemPager.setCurrentItem(itemPosition);
			// Disable the sliding menu on the article view
			super.slidingEnabled(false);
		}
		super.getSupportActionBar().setTitle(channel.getName());
	}

	/* Override Menu Options Stuff */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.article_menu, menu);
		MenuItem actionItem 		     = menu.findItem(R.id.article_menu_share);
		ShareActionProvider actionProvider = (ShareActionProvider) actionItem.getActionProvider();
		actionProvider.setShareHistoryFileName("share_history.xml");
		// Captures the item on the page shown when the menu is created, so that page decides what
		// is shared.
		actionProvider.setShareIntent(shareItem());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the site action is handled here; every selection, handled or not, is still passed
		// to the superclass.
		switch (item.getItemId()) {
		case R.id.article_menu_site:
			// Open the item's link in the browser.
			NetworkHelper.viewWebsite(this.item.getLink(), this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/* Share item Intent builder for the item currently shown in the pager
	 * @return Returns and intent
	 * */
	private Intent shareItem() {
		// Syncs currentItemPosn and item with the pager first, so sharing uses the visible page
		// rather than the start position.
		currentItemPosn = itemPager.getCurrentItem();
		Log.d(TAG, "Current position is: " + currentItemPosn);
		item = channel.getItems().get(currentItemPosn);
		
		Intent i = new Intent(Intent.ACTION_SEND);
		Log.d(TAG, "item link to share: " + item.getLink());
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
		// Text is the title, a space, the link, a blank line and a fixed attribution line; the
		// subject holds the title alone.
		i.putExtra(Intent.EXTRA_TEXT, item.getTitle() + " " + item.getLink() + "\n\n via PC Tech Android App ");
		return i;
	}
	/* End Menu Options Stuff */
}
