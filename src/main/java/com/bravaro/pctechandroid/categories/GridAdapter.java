/*
 * Backs a grid of tiles built from a list of ItemGrid, where each tile shows a title, an optional
 * subtitle and an image. getView inflates grid_item only when no recycled view is given and caches
 * its child views in a CategoryAdapterHolder set as the view's tag. The holder also keeps the
 * item's otherDetails string, and click handlers read it back from the tag; CategoryActivity gets
 * a channel's JSON this way. Item ids are simply positions.
 */
package com.bravaro.pctechandroid.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.entities.ItemGrid;
import com.fedorvlasov.lazylist.ImageLoader;

import java.util.List;

public class GridAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Holds a tile's views plus an opaque details string, so a click listener can get the item's
	 * data from view.getTag() without the list.
	 */
	public static class CategoryAdapterHolder{
		ImageView image;
		TextView title;
		TextView subTitle;

		private String itemDetails;
		
		public String getItemDetails() {
			return itemDetails;
		}

		public void setItemDetails(String itemDetails) {
			this.itemDetails = itemDetails;
		}
	}
	
	private List<ItemGrid> items;
	
	public GridAdapter(Context context, List<ItemGrid> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ItemGrid item = items.get(position);
		CategoryAdapterHolder holder;
		
		// A recycled view already has its holder as its tag, so the findViewById lookups run only
		// once per inflated view.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
			holder = new CategoryAdapterHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.grid_item_image_view);
			holder.title = (TextView)convertView.findViewById(R.id.grid_item_title);
			holder.subTitle = (TextView)convertView.findViewById(R.id.grid_item_sub_title);
			
			convertView.setTag(holder);
		}
		else
			holder=(CategoryAdapterHolder)convertView.getTag();
		
		holder.title.setText(item.getTitle());
		// Visibility is set in both branches because a recycled view may still show an earlier
		// item's subtitle.
		if(item.getSubTitle()!=null)
		{
			holder.subTitle.setText(item.getSubTitle());
			holder.subTitle.setVisibility(View.VISIBLE);
		}
		else
			holder.subTitle.setVisibility(View.GONE);
		// Set on every bind so a recycled tile never passes on the details of the item it showed
		// before.
		holder.setItemDetails(item.getOtherDetails());
		// An image URL takes precedence over an in-memory bitmap; with neither the tile shows no image.
		if(item.getImageUrl()!=null)
		{
			ImageLoader il = new ImageLoader(context,R.drawable.img_no_photo);
			il.DisplayImage(item.getImageUrl(), holder.image);	
		}
		else if(item.getImage()!=null)
		{
			holder.image.setImageBitmap(item.getImage());
		}
		else
			holder.image.setImageDrawable(null);
		return convertView;
	}

}
