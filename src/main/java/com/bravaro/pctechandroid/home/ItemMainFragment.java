/*
 * Renders one page of the home slider. It rebuilds an Item from the JSON string in its arguments,
 * shows the title, a formatted publish date and the first available image, and opens the article
 * screen on tap. MainSlidePageAdapter writes these arguments, so the keys read here must match the
 * ones it uses. The item and its position are captured for the click handler.
 */
package com.bravaro.pctechandroid.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.article.ItemFragmentActivity;
import com.bravaro.pctechandroid.util.Helper;
import com.bravaro.pctechandroid.util.SyncHelper;
import com.fedorvlasov.lazylist.ImageLoader;
import com.google.gson.Gson;

import de.elnelor.model.CacheImages;
import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.List;

public class ItemMainFragment extends SherlockFragment {

	private static final String TAG = ItemMainFragment.class.getSimpleName();
	
	ImageView imageView;
	
	TextView title;
	
	TextView detail;

	Channel channel;
	
	Item item;
	
	RelativeLayout relativeLayout;
	
	Gson gson = new Gson();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.home_main_item, container, false);
		
		imageView = (ImageView)v.findViewById(R.id.home_main_item_image);
		title = (TextView)v.findViewById(R.id.home_main_item_title);
		detail = (TextView)v.findViewById(R.id.home_main_item_description);
		relativeLayout = (RelativeLayout)v.findViewById(R.id.home_main_item_layout);
		
		Bundle data = getArguments();
		// Both keys are written by MainSlidePageAdapter.getItem. getArguments() returns null for a
		// fragment created without setArguments, so this fragment has to be built through that
		// adapter.
		String itemDetails = data.getString("itemDetails");
		final int itemPosition = data.getInt("itemPosition");
		
		Log.d(TAG, "Bundled Items: " + itemDetails);
		
		/**
		 * Load Item
		 */
		item = gson.fromJson(itemDetails, Item.class);
		Log.d(TAG, "Item got with title: " + item.getTitle());
		
		title.setText(item.getTitle());
		detail.setText("Posted on " +  Helper.writeStandardDateTime(item.getPubDate()));
		
		/**
		 * Display the first image of the item, if there is one
		 */
		List<CacheImages> images = item.getCacheImages();

		ImageLoader im = new ImageLoader(getActivity(), R.drawable.img_no_photo, true);
		
		// When the item carries no cache-image list, image addresses come from
		// SyncHelper.getItemCacheImages instead. A non-null but empty list skips both branches, so
		// no image is requested at all.
		if ( images == null){
				List<String> strImages  =  SyncHelper.getItemCacheImages(item);
				Log.d(TAG,"Image got are: "+ strImages.size());
			
			if(!strImages.isEmpty()){
				im.DisplayImage(strImages.get(0), imageView);
			}

		}else if ( images.size() > 0){
			
			String imgUrl = images.get(0).getUrlSourceAddress();
			im.DisplayImage(imgUrl, imageView);
		}
				
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// Tapping anywhere on the page starts ItemFragmentActivity with the slide index and the
		// item's channel id, passed as the extras itemPosition and channelId.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d(TAG, "item has been clicked..."+ itemPosition);
				Intent intent = new Intent(getActivity(), ItemFragmentActivity.class);
				intent.putExtra("itemPosition", itemPosition);
				intent.putExtra("channelId", item.getFkChannelId());
				startActivity(intent);
			}
		});
		
		return v;
	}
}
