/*
 * Shows every stored channel as a tile in a grid and opens its article list on tap. onCreate loads
 * all channels from DataSource and closes it right away. It turns each channel into an ItemGrid
 * that holds the channel's name and its Gson JSON, then binds the list through GridAdapter. A tap
 * reads that JSON back from the tile's CategoryAdapterHolder and starts CategoryDetails with it as
 * the "details" extra. The home action toggles the sliding menu.
 */
package com.bravaro.pctechandroid.discarded;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.view.MenuItem;
import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.categories.CategoryDetails;
import com.bravaro.pctechandroid.categories.GridAdapter;
import com.bravaro.pctechandroid.entities.ItemGrid;
import com.bravaro.pctechandroid.menu.MenuFragment;
import com.bravaro.pctechandroid.sqlite.DataSource;
import com.bravaro.pctechandroid.template.BaseActivity;
import com.google.gson.Gson;

import de.elnelor.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity{
	
	private static final String TAG = CategoryActivity.class.getName();
	
	GridView gridView;
	Context context;
	DataSource dataSource;
	GridAdapter gridAdapter;
	Gson gson = new Gson();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view);
		
		gridView = (GridView)findViewById(R.id.grid_view_grid);
		context = this;
		
		Log.d(TAG, "Opening Category activity...");
		dataSource = new DataSource(this);
		// The data source is closed as soon as the list is read, because the channels are kept in
		// memory from then on.
		List<Channel> channels = dataSource.getAllChannels();
		dataSource.close();
		
		Log.d(TAG, "List of items got: "+channels.size());
		
		List<ItemGrid> items = new ArrayList<ItemGrid>();
		for(Channel channel : channels)
			items.add(new ItemGrid("", channel.getName(), null, 0, gson.toJson(channel)));
		
		
		gridAdapter = new GridAdapter(this, items);
		
		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				GridAdapter.CategoryAdapterHolder holder = (GridAdapter.CategoryAdapterHolder)view.getTag();
				// A tapped view with no holder tag starts nothing.
				if(holder !=null)
				{
					Intent i = new Intent(context, CategoryDetails.class);
					i.putExtra("details", holder.getItemDetails());
					startActivity(i);
				}
				
			}
			
			
		});
		
		//Load up the sliding menu
		getSupportFragmentManager().beginTransaction().replace(R.layout.grid_view, new MenuFragment());
		setSlidingActionBarEnabled(true);

		
		
		// The font size preference is only logged, and the grid does not use it.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String prefStoredString = sp.getString("font_size", null);
		Log.d(TAG, "Set Font Size: "+prefStoredString);
	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		// Home opens or closes the sliding menu, and the event still goes on to the superclass
		// afterwards.
		case android.R.id.home:
			toggle();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
