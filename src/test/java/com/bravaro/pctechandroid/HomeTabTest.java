/*
 * Starts HomeTab with seeded channels and checks its custom title feature, that it opens on tab
 * index 2 tagged Features, and that every default channel's tab holds an intent for HomeActivity
 * carrying the channel's name. The tab content is only an intent, so showTab builds a HomeActivity
 * from it directly. The Business tab then shows its header article and one row, and taps on them
 * start the article activity with positions 0 and 1. The Saved Articles tab ends on its no-feed
 * message.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.HomeActivity;
import com.bravaro.pctechandroid.activity.HomeTab;
import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.article.ItemFragmentActivity;
import com.bravaro.pctechandroid.sqlite.ChannelDefaults;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Looping;

public class HomeTabTest extends AppFixture {

    @Test
    public void opensOnTheThirdChannelAndEachTabShowsItsChannel() {
        seedChannels();
        HomeTab tabs = Robolectric.buildActivity(HomeTab.class).setup().get();
        assertTrue(tabs.getWindow().hasFeature(Window.FEATURE_CUSTOM_TITLE));
        TabHost host = tabs.getTabHost();
        assertEquals(2, host.getCurrentTab());
        assertEquals("Features", host.getCurrentTabTag());
        for (String name : ChannelDefaults.CHANNELS) {
            // The content intent is read through the shadows because TabHost offers no public
            // getter for a tab's content.
            Intent content = shadowOf(shadowOf(host).getSpecByTag(name)).getContentAsIntent();
            assertEquals(HomeActivity.class.getName(), content.getComponent().getClassName());
            assertEquals(name, content.getStringExtra("channelName"));
        }

        // Robolectric's TabHost keeps the tabs' intents; each is started here as the tab would.
        final Activity business = showTab(host, "Business");
        // The header layout becomes visible only after the channel's articles load, so it is
        // awaited before anything is read.
        Looping.waitFor(() -> business.findViewById(R.id.activity_home_main_article_layout).getVisibility() == View.VISIBLE);
        assertEquals("Local startup raises its first round", text(business, R.id.main_news_header_title));
        ListView list = (ListView) business.findViewById(R.id.main_news_feeds);
        // The first article fills the header, so the list holds only the remaining article as one
        // row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Data centre opens outside the city", ((TextView) row.findViewById(R.id.news_feed_item_title)).getText().toString());

        business.findViewById(R.id.main_news_header_title).performClick();
        Intent header = shadowOf(business).getNextStartedActivity();
        assertEquals(ItemFragmentActivity.class.getName(), header.getComponent().getClassName());
        // The header opens item 0 of the channel; the row at list position 0 opens item 1, an
        // offset of one.
        assertEquals(0, header.getIntExtra("itemPosition", -1));
        assertEquals(stored("Business").getId().longValue(), header.getLongExtra("channelId", -1));
        list.performItemClick(row, 0, 0);
        assertEquals(1, shadowOf(business).getNextStartedActivity().getIntExtra("itemPosition", -1));

        final Activity saved = showTab(host, "Saved Articles");
        // The message text is awaited rather than read at once, since it is set after the activity
        // has started.
        Looping.waitFor(() -> text(saved, R.id.main_no_feed).equals("Could not access the news feeds as required."));
    }

    private static Activity showTab(TabHost host, String name) {
        // setup runs create, start and resume with the tab's own intent, as the tab would when
        // shown.
        Intent content = shadowOf(shadowOf(host).getSpecByTag(name)).getContentAsIntent();
        return Robolectric.buildActivity(HomeActivity.class, content).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
