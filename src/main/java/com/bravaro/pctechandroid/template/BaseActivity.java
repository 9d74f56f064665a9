/*
 * Subclasses call setContentView as usual and get their layout wrapped in a DrawerLayout with
 * MenuFragment in its side panel. The drawer field is set only there, so slidingEnabled and toggle
 * must be called after setContentView. The home button goes through onMenuItemSelected, which
 * toggles the drawer while slidingActionBarEnabled is true and otherwise passes the item on.
 */
package com.bravaro.pctechandroid.template;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.menu.MenuFragment;

/**
 * Base of the app's screens. Each screen's layout is placed in a drawer whose side menu is
 * MenuFragment; the menu opens with a swipe from the edge or with the action bar's home button.
 */
public class BaseActivity extends SherlockFragmentActivity {

	private DrawerLayout drawerLayout;

	/**
	 * Starts true to match setContentView, which always shows the home button.
	 */
	private boolean slidingActionBarEnabled = true;

	@Override
	public void setContentView(int layoutResID) {
		drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.base_layout, null);
		// The screen's layout goes inside the drawer's content frame rather than the window, so
		// its views are still found through the activity.
		getLayoutInflater().inflate(layoutResID, (ViewGroup) drawerLayout.findViewById(R.id.base_layout_content));
		super.setContentView(drawerLayout);
		// Runs after super.setContentView so the base_layout_menu container is already in the
		// activity's views when the queued transaction executes; each call puts in a new
		// MenuFragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.base_layout_menu, new MenuFragment()).commit();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Allows or stops opening the side menu with a swipe. The home button still opens it.
	 */
	public void slidingEnabled(boolean enabled) {
		drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	/**
	 * Allows or stops opening the side menu from the action bar's home button.
	 */
	public void setSlidingActionBarEnabled(boolean enabled) {
		slidingActionBarEnabled = enabled;
		getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
	}

	/**
	 * Opens the side menu when it is closed and closes it when it is open.
	 */
	public void toggle() {
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home && slidingActionBarEnabled) {
			toggle();
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
