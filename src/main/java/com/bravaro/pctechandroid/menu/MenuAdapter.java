/*
 * Fills the side menu's list: each row view is inflated from menu_item once, then reused and
 * refilled with the entry's name and icon bitmap.
 */
package com.bravaro.pctechandroid.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;

import java.util.List;

/**
 * Shows each side-menu entry as its icon and name.
 */
public class MenuAdapter extends ArrayAdapter<Menu> {

	public MenuAdapter(Context context, List<Menu> menu) {
		super(context, R.layout.menu_item, menu);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list passes one; inflating with attachToRoot false gives
		// the row the parent's layout params and leaves adding it to the list.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_item, parent, false);
		}
		Menu menu = getItem(position);
		((TextView) convertView.findViewById(R.id.menu_item_name)).setText(menu.getName());
		((ImageView) convertView.findViewById(R.id.menu_item_icon)).setImageBitmap(menu.getIcon());
		return convertView;
	}
}
