/*
 * Feeds a list of RSS Items into rows built from the single_item_news_feed layout. getView reuses
 * a recycled row's ViewHolder when one is passed in, fills the row's text views from the item, and
 * records the row position both on the Item and as the image view's tag.
 */
package com.bravaro.pctechandroid.template;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.util.Helper;

import de.elnelor.model.Item;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The inflater of this adapter's activity.
     */
    private LayoutInflater inflater = null;
    private List<Item> items;

    public ChannelListAdapter(Activity channelListActivity, List<Item> items) {
        activity = channelListActivity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * Rows are inflated with a null parent, so the ListView supplies no parent for the layout's
     * root. The position is written into the Item on every call, so an Item carries the last
     * position it was drawn at.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Item item = items.get(position);
        item.setItemPosition((long) position);

        ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.single_item_news_feed, null);

            holder = new ViewHolder();
            holder.newsFeedImage = (ImageView) view.findViewById(R.id.news_image);
            holder.newsFeedTitle = (TextView) view.findViewById(R.id.news_feed_item_title);
            holder.newsFeedDate = (TextView) view.findViewById(R.id.news_feed_item_date);
            holder.newsFeedDescription = (TextView) view.findViewById(R.id.news_feed_item_short_description);
            holder.newsFeedId = (TextView) view.findViewById(R.id.news_feed_item_id);

            view.setTag(holder);
        } else {
            // A recycled row carries the ViewHolder stored by setTag in the branch above, so this
            // cast holds as long as only this adapter creates the rows it is handed.
            holder = (ViewHolder) view.getTag();
        }

        holder.newsFeedTitle.setText(item.getTitle());
        holder.newsFeedDate.setText(item.getDcCreator());
        // The publish time is shown as a relative past time: the item's numeric pubDate is first
        // turned into a Date, then formatted by Helper.getPastTime.
        holder.newsFeedDescription.setText(Helper.getPastTime(Helper.convertLongToDate(item.getPubDate())));
        holder.newsFeedId.setText(String.valueOf(item.getId()));
        holder.newsFeedImage.setTag(item.getItemPosition());
        return view;
    }

    public static class ViewHolder {
        ImageView newsFeedImage;
        TextView newsFeedTitle;
        TextView newsFeedDate;
        TextView newsFeedDescription;
        public TextView newsFeedId;
    }
}
