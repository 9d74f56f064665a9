/*
 * Builds the menu model from fixed entries plus the channels stored in the local database, and
 * picks an icon bitmap for each channel by exact name match. The result is ordered Home, then each
 * channel except Saved Articles in database order, then Settings and About. For example, channels
 * Main, Saved Articles and Mobile yield five rows: Home, Main, Mobile, Settings, About. Both
 * public methods read resources through the context, so they need the Context constructor.
 */
package com.bravaro.pctechandroid.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.categories.CategoryDetails;
import com.bravaro.pctechandroid.home.ChannelActivity;
import com.bravaro.pctechandroid.settings.Settings;
import com.bravaro.pctechandroid.sqlite.DataSource;
import com.google.gson.Gson;

import de.elnelor.model.Channel;

import java.util.LinkedList;
import java.util.List;

public class MenuHelper {

	private static final String TAG = MenuHelper.class.getSimpleName();
	
	private DataSource dataSource;
	
	private Context context;
	
	Gson gson = new Gson();
	
	/**
	 * Leaves context null. menuGenerator and getChannelBitmap both dereference it, so an instance
	 * built this way cannot produce menus or icons.
	 */
	public MenuHelper() {
		
	}
	
	public MenuHelper(Context context){
		this.context = context;
	}
	
	public List<Menu> menuGenerator(){
		
		List<Menu> menu  = new LinkedList<Menu>();
		Resources res = context.getResources();
		
		/**
		 * Configure Home
		 */
		Menu homeMenuItem = new Menu();
		homeMenuItem.setName("Home");
		homeMenuItem.setMenuType(MenuTypes.HOME_MENU);
		homeMenuItem.setClickable(true);
		homeMenuItem.setActivityStartClass(ChannelActivity.class);
		homeMenuItem.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_home_menu));
		menu.add(homeMenuItem);
		
		/**
		 * Get Channels from database
		 */
		dataSource = new DataSource(context);
		
		// The data source is opened on each call and closed as soon as the channel list has been
		// read.
		List<Channel> channels = dataSource.getAllChannels();
		
		Log.d(TAG, "The channels got: " + channels.size());
		
		dataSource.close();
		
		/**
		 * Convert each channel into a menu item
		 */
		for ( Channel c: channels){
			
			if (!c.getName().equals("Saved Articles")){
				
				Menu cMenu = new Menu();
				cMenu.setName(c.getName());
				cMenu.setClickable(true);
				// The full channel is stored as JSON so that CategoryDetails can rebuild it from
				// the details extra that MenuFragment attaches.
				cMenu.setDetails(gson.toJson(c));
				cMenu.setMenuType(MenuTypes.CATEGORY_MENU);
				cMenu.setIcon(getImageForItem(cMenu));
				cMenu.setActivityStartClass(CategoryDetails.class);
				menu.add(cMenu);
			}
			
		}
		
		Menu settings = new Menu();
		settings.setClickable(true);
		settings.setName("Settings");
		settings.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_settings_menu));
		settings.setMenuType(MenuTypes.OTHERS);
		settings.setActivityStartClass(Settings.class);
		menu.add(settings);
		
		/*
		 *  About
		 */
		Menu about = new Menu();
		about.setClickable(true);
		about.setName("About");
		about.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_about_menu));
		// About gets no start class; MenuFragment handles it by its type and shows a dialog.
		about.setMenuType(MenuTypes.ABOUT_MENU);
		
		menu.add(about);
		return menu;
	}
	
	/**
	 * Reuses the name-based icon lookup for callers that have a Channel rather than a menu row.
	 * The temporary Menu carries only the name.
	 */
	public Bitmap getChannelBitmap(Channel c){
		Menu m = new Menu();
		m.setName(c.getName());
		return getImageForItem(m);
	}

	private Bitmap getImageForItem(Menu menuItem) {
		
		Bitmap img = null;
		
		Resources res = context.getResources();
		
		// Names must match exactly, case included. Any other name, such as a channel called News,
		// returns null, and that row has no icon.
		if (menuItem.getName().equals("Main")){
			img = BitmapFactory.decodeResource(res, R.drawable.ic_main_menu);
		}else if (menuItem.getName().equals("Business")){
			img = BitmapFactory.decodeResource(res, R.drawable.ic_business_menu);
		}else if (menuItem.getName().equals("Saved Articles")){
			img = BitmapFactory.decodeResource(res, R.drawable.ic_saved_articles_menu);
		}else if (menuItem.getName().equals("Social-Media")){
			img = BitmapFactory.decodeResource(res, R.drawable.ic_social_media_menu);
		}else if (menuItem.getName().equals("Features")){
			img = BitmapFactory.decodeResource(res, R.drawable.ic_help_menu);
		}else if (menuItem.getName().equals("Telecom")){
			img = BitmapFactory.decodeResource(res, R.drawable.ic_news_menu);
		}else if (menuItem.getName().equals("Mobile")){
			img = BitmapFactory.decodeResource(res, R.drawable.ic_mobile_menu);
		}
		return img;
	}
}
