/*
 * Shows the menu list built by MenuHelper and turns a tap into an action according to the row's
 * menu type. The action is the About dialog, a category screen that receives its channel JSON, the
 * home activity, or a plain start of the row's activity class. The list held in menu is the same
 * one given to the adapter, so click positions index it directly.
 */
package com.bravaro.pctechandroid.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bravaro.pctechandroid.about.AboutDialog;
import com.bravaro.pctechandroid.activity.R;
import com.google.gson.Gson;

import de.elnelor.model.Channel;

import java.util.List;

public class MenuFragment extends SherlockFragment{

	public static final String TAG = MenuFragment.class.getName();

	ListView listView;
	
	MenuAdapter adapter;
	
	List<Menu> menu;
	
	List<Channel> channels;
	
	Gson gson = new Gson();
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.menu_fragment_layout, container, false);
		
		this.listView = (ListView)view.findViewById(R.id.menu_fragment_layout_listview);
		
		// Build category
		menu = new MenuHelper(getActivity())
		.menuGenerator();
		
		// MenuHelper reads channels from the database during the call above, so the list reflects
		// the channels stored when the view is created.
		adapter = new MenuAdapter(getActivity(), menu);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Menu itemMenu = menu.get(position);
				
				switch (itemMenu.getMenuType()) {
					case MenuTypes.ABOUT_MENU:
						/**
						 * It is the about section clicked
						 */
						AboutDialog aboutDialog = new AboutDialog();
						
						aboutDialog.show(getActivity().getSupportFragmentManager(), "About Dialog");
						
					default:
						// Rows of type OTHERS, such as Settings, reach this branch. They start
						// their class only when one was set.
						if (itemMenu.getActivityStartClass() != null){
							/*
							 * Start Activity
							 */
					
							Intent intent = new Intent(getActivity(), itemMenu.getActivityStartClass());
							
							startActivity(intent);
						}
						break;
						
					case MenuTypes.CATEGORY_MENU:
						/*
						 * Start Activity
						 */
						if (itemMenu.getDetails() != null){
							Intent i = new Intent(getActivity(), itemMenu.getActivityStartClass());
							
							i.putExtra("details", itemMenu.getDetails());
							
							startActivity(i);
						}
						
						break;
						
					case MenuTypes.HOME_MENU:
						
						Intent i = new Intent(getActivity(), itemMenu.getActivityStartClass());
						
						startActivity(i);
						
						break;
						
				}
				
			}
		});
		return view;	
	}
}
