/*
 * Lists the items passed as JSON in the otherItems argument and opens the tapped one in
 * ItemFragmentActivity. The list is shown only when that argument exists; otherwise the view
 * switcher stays on its first view and the list has no adapter.
 */
package com.bravaro.pctechandroid.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.SherlockFragment;
import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.article.ItemFragmentActivity;
import com.bravaro.pctechandroid.sqlite.DataSource;
import com.bravaro.pctechandroid.template.NewsFeedsBaseAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.List;

public class CategoryGridFragment extends SherlockFragment {
	
	private static final String TAG = CategoryGridFragment.class.getSimpleName();
	ListView listItems;
	
	ViewSwitcher viewSwitcher;
	
	List<Item> items;
	
	TextView defaultText;
	
	NewsFeedsBaseAdapter adapter;
	
	Channel mainChannel;
	
	DataSource dataSource;

	private Gson gson = new Gson();
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v =  inflater.inflate(R.layout.default_list_view, container, false);
		listItems = (ListView) v.findViewById(R.id.default_list_view_list);
		viewSwitcher = (ViewSwitcher) v.findViewById(R.id.default_list_view_switcher);
		
		dataSource = new DataSource(getActivity());
		// Looks up the stored "Main" channel and closes the data source right after; the decoded
		// items are then set on this channel object.
		mainChannel = dataSource.getChannelBasedOnName("Main");
		Log.d(TAG, "The channel got had id: "+mainChannel.getId());
		dataSource.close();
		
		Bundle data = getArguments();
        if(data.getString("otherItems")!=null){
        	String otherItems = data.getString("otherItems");
        	// The TypeToken carries the generic List<Item> type, so Gson builds Item objects
        	// rather than untyped maps.
        	items = gson.fromJson(otherItems,
    				new TypeToken<List<Item>>() {
    				}.getType());
        	mainChannel.setItems(items);
        	// Moves the switcher off its first view now that the list has items.
        	viewSwitcher.showNext();
        	adapter = new NewsFeedsBaseAdapter(getActivity(), items);
    		listItems.setAdapter(adapter);
        }
		
		listItems
		.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The items field is only set when the argument exists; without it the list has no
				// rows, so no click reaches here.
				Item item = items.get(position);
				Log.d(TAG,"Item picked has channel id of: "+item.getFkChannelId());
				Intent i = new Intent(getActivity(), ItemFragmentActivity.class);
				// Offset by four because ChannelActivity puts the first four items (indexes 0 to
				// 3) in the main slide, so row 0 here is index 4 of the channel.
				i.putExtra("itemPosition", position+4);
				i.putExtra("channelId", item.getFkChannelId());
				CategoryGridFragment.this.startActivity(i);
			}
		});
		return v;
	}

}
