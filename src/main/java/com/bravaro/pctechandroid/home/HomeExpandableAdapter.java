package com.bravaro.pctechandroid.home;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.template.NewsFeedsBaseAdapter;
import com.bravaro.pctechandroid.util.SyncHelper;
import com.devsmart.android.ui.HorizontalListView;
import com.google.gson.Gson;

import de.elnelor.model.Channel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each group is a channel from the map, whose value names the child layout: ViewType.HORIZONTAL_VIEW
 * picks the horizontal list, any other value the vertical list. Channel items are loaded on demand
 * through LoadItems.
 */
public class HomeExpandableAdapter extends BaseExpandableListAdapter {
	private static final String TAG = HomeExpandableAdapter.class.getName();

	Map<Channel, String> channels = new LinkedHashMap<Channel, String>();

	Context context;

	LayoutInflater inflater;

	Gson gson = new Gson();

	public HomeExpandableAdapter(Map<Channel, String> channels, Context context) {
		this.channels = channels;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Group order follows the iteration order of the map passed in; the entry set is copied to
		// an array on every call.
		Map.Entry<Channel, String> entry = (Map.Entry<Channel, String>) channels
				.entrySet().toArray()[groupPosition];
		Channel c = entry.getKey();
		// While the items load there is no child object yet.
		if (c.getItems() == null) {
			LoadItems loader = new LoadItems(entry, context);
			loader.execute(c);
			return null;
		}
		return c.getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Map.Entry<Channel, String> entry = (Map.Entry<Channel, String>) channels
				.entrySet().toArray()[groupPosition];
		Channel c = entry.getKey();
		// The sync runs in the background, so the UI thread never waits for the network; the
		// loader sets the items on the channel when it finishes.
		if (c.getItems() == null) {
			LoadItems loader = new LoadItems(entry, context);
			loader.execute(c);
		}
		// One child: the channel's list, or its message when it has no items.
		return 1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Map.Entry<Channel, String> entry = (Map.Entry<Channel, String>) channels
				.entrySet().toArray()[groupPosition];
		Channel c = entry.getKey();
		// The map value must not be null; it is compared here for every child view.
		if (entry.getValue().equals(ViewType.HORIZONTAL_VIEW)) {
			// A recycled child of the other layout is not reused.
			if (convertView == null || convertView.getId() != R.id.horizontal_listview_switcher) {
				convertView = inflater.inflate(R.layout.horizontal_listview,
						parent, false);
			}
			ViewSwitcher switcher = (ViewSwitcher) convertView
					.findViewById(R.id.horizontal_listview_switcher);
			HorizontalListView listView = (HorizontalListView) convertView
					.findViewById(R.id.horizontal_listview_list);
			TextView defaultText = (TextView) convertView
					.findViewById(R.id.horizontal_listview_default_text);

			// Only a channel without items starts a loader, which fills these views when it
			// finishes; loaded items fill them at once. A recycled child shows the loading view
			// meanwhile, not the list or message of its last group.
			if (c.getItems() == null) {
				switcher.setDisplayedChild(0);
				LoadItems loader = new LoadItems(entry, context, listView,
						switcher, defaultText);
				loader.execute(c);
			} else {
				populateView(listView, context, defaultText, switcher, c);
			}
		} else {
			if (convertView == null || convertView.getId() != R.id.default_list_view_switcher) {
				convertView = inflater.inflate(R.layout.default_list_view,
						parent, false);
			}
			ViewSwitcher switcher = (ViewSwitcher) convertView
					.findViewById(R.id.default_list_view_switcher);
			ListView listView = (ListView) convertView
					.findViewById(R.id.default_list_view_list);
			TextView defaultText = (TextView) convertView
					.findViewById(R.id.default_list_view_text);

			if (c.getItems() == null) {
				switcher.setDisplayedChild(0);
				LoadItems loader = new LoadItems(entry, context, listView,
						switcher, defaultText);
				loader.execute(c);
			} else {
				populateView(listView, context, defaultText, switcher, c);
			}
		}
		return convertView;
	}

	/**
	 * Shows the list when items exist, otherwise the message; either way the switcher leaves the
	 * loading view for them.
	 */
	private void populateView(AdapterView<ListAdapter> listView,
			Context context, TextView defaultText, ViewSwitcher switcher,
			Channel result) {
		if (!result.getItems().isEmpty()) {
			listView.setAdapter(new NewsFeedsBaseAdapter(context, result
					.getItems()));
			defaultText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			defaultText.setText("No Articles Available at this Time");
			defaultText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		switcher.setDisplayedChild(1);
	}

	@Override
	public Object getGroup(int groupPosition) {
		Map.Entry<Channel, String> entry = (Map.Entry<Channel, String>) channels
				.entrySet().toArray()[groupPosition];
		return entry.getKey();
	}

	@Override
	public int getGroupCount() {
		return channels.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, final ViewGroup parent) {
		Map.Entry<Channel, String> entry = (Map.Entry<Channel, String>) channels
				.entrySet().toArray()[groupPosition];
		Channel c = entry.getKey();
		// Logs the whole channel as JSON on every group view.
		Log.d(TAG, "Channel selected: " + gson.toJson(c));
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_list_parent_item,
					parent, false);
		}
		TextView name = (TextView) convertView
				.findViewById(R.id.home_list_parent_item_name);
		name.setText(c.getName());

		TextView details = (TextView) convertView
				.findViewById(R.id.home_list_parent_item_detail);
		// The detail line shows the channel serialized as JSON.
		details.setText(gson.toJson(c));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Syncs one channel in the background. The two-argument form only merges items; the
	 * five-argument form also fills the given views.
	 */
	private class LoadItems extends AsyncTask<Channel, Void, Channel> {
		private Context context;

		private TextView defaultText;

		private Map.Entry<Channel, String> entry;

		private AdapterView<ListAdapter> listView;

		private ViewSwitcher switcher;

		SyncHelper syncHelper;

		public LoadItems(Map.Entry<Channel, String> entry, Context context) {
			this.entry = entry;
			this.context = context;
		}

		public LoadItems(Map.Entry<Channel, String> entry, Context context,
				AdapterView<ListAdapter> listView, ViewSwitcher viewSwitcher,
				TextView defaultText) {
			this.entry = entry;
			this.context = context;
			this.listView = listView;
			this.switcher = viewSwitcher;
			this.defaultText = defaultText;
		}

		@Override
		protected Channel doInBackground(Channel... params) {
			syncHelper = new SyncHelper(context, params[0]);
			return syncHelper.synchor();
		}

		@Override
		protected void onPostExecute(Channel result) {
			// The items are set on the channel that is the map key, so the adapter sees them
			// without replacing the entry.
			if (result.getItems() != null) {
				entry.getKey().setItems(result.getItems());
				// Only populate when the loader was given views to fill
				if (listView != null) {
					// All four views and the context must be set before populateView is called.
					if (context != null) {
						if (switcher != null) {
							if (defaultText != null) {
								populateView(listView, context, defaultText,
										switcher, result);
							}
						}
					}
				}
			}
		}
	}
}
