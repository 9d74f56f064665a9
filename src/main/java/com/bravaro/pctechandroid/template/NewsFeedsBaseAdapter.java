/*
 * Feeds Items into news-feed rows and also stores each item serialised with Gson, both in the
 * row's hidden id view and in its ViewHolder, then loads a thumbnail for the row. The image comes
 * from the item's CacheImages when it has any, otherwise from the URL strings SyncHelper finds for
 * the item; in both cases only the first image is shown.
 */
package com.bravaro.pctechandroid.template;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.util.Helper;
import com.bravaro.pctechandroid.util.SyncHelper;
import com.fedorvlasov.lazylist.ImageLoader;
import com.google.gson.Gson;

import de.elnelor.model.CacheImages;
import de.elnelor.model.Item;

import java.util.List;

public class NewsFeedsBaseAdapter extends ArrayAdapter<Item> {
    private static final String TAG = NewsFeedsBaseAdapter.class.getName();
    /**
     * One Gson instance serves every getView call.
     */
    private Gson gson = new Gson();
    private Context context;
    private List<Item> items;

    public NewsFeedsBaseAdapter(Context context, List<Item> items) {
        super(context, R.layout.single_item_news_feed, items);
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the passed view's ViewHolder when the list hands back a recycled row; new rows are
     * inflated with a null parent from the same layout the superclass was given.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        final Item item = items.get(position);
        ViewHolderNewsFeedsBaseAdapter holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.single_item_news_feed, null);

            holder = new ViewHolderNewsFeedsBaseAdapter();
            holder.newsFeedImage = (ImageView) view.findViewById(R.id.news_image);
            holder.newsFeedTitle = (TextView) view.findViewById(R.id.news_feed_item_title);
            holder.newsFeedDate = (TextView) view.findViewById(R.id.news_feed_item_date);
            holder.newsFeedDescription = (TextView) view.findViewById(R.id.news_feed_item_short_description);
            holder.newsFeedId = (TextView) view.findViewById(R.id.news_feed_item_id);
            view.setTag(holder);
        } else {
            holder = (ViewHolderNewsFeedsBaseAdapter) view.getTag();
        }

        // Keep all the item values in the Hidden textViewId
        holder.newsFeedTitle.setText(item.getTitle());
        holder.newsFeedDate.setText(item.getDcCreator());
        holder.newsFeedDescription.setText(Helper.getPastTime(Helper.convertLongToDate(item.getPubDate())));
        // The full item becomes JSON text here and again in the holder's itemDetails, so code
        // reading either one can rebuild the Item with Gson.
        holder.newsFeedId.setText(gson.toJson(item));
        holder.setItemDetails(gson.toJson(item));

        List<CacheImages> images = item.getCacheImages();

        // An item with no cached images falls back to SyncHelper.getItemCacheImages, which yields
        // image URL strings for it.
        if (images.isEmpty()) {
            List<String> strImages = SyncHelper.getItemCacheImages(item);
            Log.d(TAG, "Image got are: " + strImages.size());
            // With no URL the row shows the img_no_photo placeholder, so a recycled row drops the
            // image it showed before.
            if (!strImages.isEmpty()) {
                // A new ImageLoader is created for each row drawn, with img_no_photo as its
                // placeholder, and only the first URL is loaded into the row's image view.
                ImageLoader im = new ImageLoader(context, R.drawable.img_no_photo);
                im.DisplayImage(strImages.get(0), holder.newsFeedImage);
            } else {
                holder.newsFeedImage.setImageResource(R.drawable.img_no_photo);
            }
        } else {
            if (!images.isEmpty()) {
                Log.d(TAG, "Images for item " + item.getId() + " are of size: " + images.size());
                CacheImages img = images.get(0);
                // Cached images go through an ImageLoader built with the extra true flag, loading
                // from the first CacheImages entry's source address.
                ImageLoader im = new ImageLoader(context, R.drawable.img_no_photo, true);
                im.DisplayImage(img.getUrlSourceAddress(), holder.newsFeedImage);
            }
        }
        return view;
    }

    public static class ViewHolderNewsFeedsBaseAdapter {
        ImageView newsFeedImage;
        TextView newsFeedTitle;
        TextView newsFeedDate;
        TextView newsFeedDescription;
        public TextView newsFeedId;

        private String itemDetails;

        public String getItemDetails() {
            return itemDetails;
        }

        public void setItemDetails(String itemDetails) {
            this.itemDetails = itemDetails;
        }
    }
}
