/*
 * Adapts a Channel's items into grid_item tiles that show each title cut to 25 characters. getView
 * reuses views through HorizontalItemsViewHolder tags. It also writes the item's full Gson JSON
 * into the sub-title view and hides it, so the data can be read back from the holder. Count and
 * lookups call channel.getItems() each time, so they follow the channel's current list.
 */
package com.bravaro.pctechandroid.discarded;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.google.gson.Gson;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

public class HorizontalItemsAdapter extends BaseAdapter {

	private static final String TAG = HorizontalItemsAdapter.class.getSimpleName();	
	private Context context;
	private Channel channel;
	LayoutInflater inflater;
	
	Gson gson = new Gson();
	
	public HorizontalItemsAdapter(Context context, Channel channel) {
		this.context = context;
		this.channel = channel;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return channel.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return channel.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = channel.getItems().get(position);

		Log.d(TAG, "Item for this view is: "+item.getId());
		HorizontalItemsViewHolder holder;
		
		if(convertView == null)
		{
			// Passing the parent with attach set to false gives the tile the parent's layout
			// params without adding it to the parent.
			convertView = inflater.inflate(R.layout.grid_item, parent, false);
			holder = new HorizontalItemsViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.grid_item_image_view);
			holder.title = (TextView)convertView.findViewById(R.id.grid_item_title);
			holder.detail = (TextView)convertView.findViewById(R.id.grid_item_sub_title);
			convertView.setTag(holder);
		}
		else
			holder = (HorizontalItemsViewHolder)convertView.getTag();
		
		holder.title.setText(trancateString(item.getTitle()));
		// The sub-title view is hidden and only carries the item JSON for whoever reads the
		// holder.
		holder.detail.setText(gson.toJson(item));
		holder.detail.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Titles over 25 characters keep their first 25 and get "... " added, so a 30-character title
	 * becomes 29 characters; a title of exactly 25 stays as it is.
	 */
	private String trancateString(String text)
	{
		int length = text.length();
		return length > 25 ? text.substring(0, 25)+ "... " : text;
	}
	
	public static class HorizontalItemsViewHolder
	{
		public ImageView imageView;
		public TextView title;
		public TextView detail;
	}
}
