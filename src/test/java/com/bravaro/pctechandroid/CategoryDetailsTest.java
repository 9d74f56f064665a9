/*
 * Tests one channel's article list: it opens CategoryDetails for Telecom and checks the rows and
 * the article intent. It then pulls to refresh twice, once with a new article on the site and once
 * with the network off. The pulls are real touch events sent through pull, and results are awaited
 * because loading and downloading finish later.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.article.ItemFragmentActivity;
import com.bravaro.pctechandroid.categories.CategoryDetails;
import com.bravaro.pctechandroid.template.NewsFeedsBaseAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Looping;
import standin.NewsSite;

public class CategoryDetailsTest extends AppFixture {

    private CategoryDetails activity;

    private PullToRefreshListView list;

    private void openTelecom() {
        seedChannels();
        // CategoryDetails reads its channel from the "details" extra as Gson JSON, the form
        // CategoryActivity sends.
        Intent intent = new Intent(app, CategoryDetails.class).putExtra("details", new Gson().toJson(stored("Telecom")));
        activity = Robolectric.buildActivity(CategoryDetails.class, intent).setup().get();
        list = (PullToRefreshListView) activity.findViewById(R.id.list_layout_listview);
        // Rows can be read only once the list has an adapter, so the test waits for one.
        Looping.waitFor(() -> list.getRefreshableView().getAdapter() != null);
    }

    /** Drags the list down from its top and lets go, as a finger pulling to refresh does. */
    private void pull() {
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves go from 60 to 610 in steps of 50: twelve events and a 600-pixel drag from the
        // first touch at 10.
        for (int y = 60; y <= 610; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    private NewsFeedsBaseAdapter articles() {
        // The pull-to-refresh list wraps the article adapter in a HeaderViewListAdapter;
        // unwrapping it gives article indexes without the header row.
        return (NewsFeedsBaseAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void showsTheChannelsArticlesAndOpensTheTappedOne() {
        openTelecom();
        assertEquals("Telecom", activity.getSupportActionBar().getTitle());
        assertEquals(2, articles().getCount());
        assertEquals("Regulator opens talks on new spectrum", articles().getItem(1).getTitle());

        ListView rows = list.getRefreshableView();
        // Row positions count the header first, so row 2 holds article 1 and the click at position
        // 2 sends itemPosition 1.
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("Regulator opens talks on new spectrum", ((TextView) row.findViewById(R.id.news_feed_item_title)).getText().toString());
        rows.performItemClick(row, 2, 2);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemFragmentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getIntExtra("itemPosition", -1));
        assertEquals(stored("Telecom").getId().longValue(), article.getLongExtra("channelId", -1));
    }

    @Test
    public void pullToRefreshResyncsFromTheSite() {
        openTelecom();
        // The new article has no image, so the recycling check below has a row without a picture.
        NewsSite.Article towers = article("Operators share their towers");
        towers.image = null;
        site.addArticle("/category/telecoms-2/feed/", towers);
        pull();
        Looping.waitFor(() -> articles().getCount() == 3);
        assertEquals("Operators share their towers", articles().getItem(0).getTitle());
        assertFalse(list.isRefreshing());
        Channel telecom = stored("Telecom");
        assertEquals(3, telecom.getItems().size());
        // Every stored item must point at Telecom's id, which ties the refreshed rows to the
        // channel that was pulled.
        for (Item item : telecom.getItems()) {
            assertEquals(telecom.getId().longValue(), item.getFkChannelId());
        }

        // a row that showed a picture, recycled for the article without one, drops the picture
        ListView rows = list.getRefreshableView();
        View row = rows.getAdapter().getView(2, null, rows);
        ImageView image = (ImageView) row.findViewById(R.id.news_image);
        // The lambda returns the bitmap once the row's picture has loaded at the expected width
        // and null before that, and waitFor hands back that bitmap.
        Bitmap picture = Looping.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160 ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null);
        // Passing the row back as convertView for position 1 reuses it for the new article, which
        // has no image.
        rows.getAdapter().getView(1, row, rows);
        assertNotSame(picture, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void pullToRefreshOfflineStopsAndSaysSo() {
        openTelecom();
        goOffline();
        pull();
        // The network is cut after the list has loaded, so the two stored articles stay and only
        // the pull runs offline.
        Looping.waitFor(() -> ShadowToast.getLatestToast());
        assertEquals("Your Device is not connected to the internet.", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isRefreshing());
        assertEquals(2, articles().getCount());
    }
}
