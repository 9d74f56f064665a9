/*
 * Checks that the channel screen builds one pager page per default channel, with titles in the
 * same order, and opens on index 3, the Main page. After seeding the channels, the test waits for
 * Main's fragment to show its header article. It then checks the five rows under the header, and
 * that each stored Main item has exactly one category pointing back at its id. Taps on the header
 * and on a row must start the article activity with Main's channel id and the tapped article's
 * position.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.ChannelFragmentActivity;
import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.article.ItemFragmentActivity;
import com.bravaro.pctechandroid.sqlite.ChannelDefaults;
import com.bravaro.pctechandroid.sqlite.DataSource;

import de.elnelor.model.Category;
import de.elnelor.model.Item;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Looping;

public class ChannelFragmentActivityTest extends AppFixture {

    @Test
    public void onePagePerChannelOpeningOnMain() {
        seedChannels();
        ChannelFragmentActivity activity = Robolectric.buildActivity(ChannelFragmentActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.channel_fragment_all_view_view_pagers);
        // The page count and titles both come from ChannelDefaults.CHANNELS, so adding a channel
        // there changes what this test expects without any edit here.
        assertEquals(ChannelDefaults.CHANNELS.length, pager.getAdapter().getCount());
        for (int i = 0; i < ChannelDefaults.CHANNELS.length; i++) {
            assertEquals(ChannelDefaults.CHANNELS[i], pager.getAdapter().getPageTitle(i));
        }
        assertEquals(3, pager.getCurrentItem());

        // The fragment is taken from the adapter to reach its view; its content appears only after
        // a download, which is why the header layout's visibility is awaited.
        final Fragment main = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        Looping.waitFor(() -> main.getView().findViewById(R.id.activity_home_main_article_layout).getVisibility() == View.VISIBLE);
        TextView title = (TextView) main.getView().findViewById(R.id.main_news_header_title);
        assertEquals("Fibre reaches every school in the capital", title.getText().toString());
        // the first download shows the other articles as rows, their categories tied to them
        ListView rows = (ListView) main.getView().findViewById(R.id.main_news_feeds);
        // Main's feed has six articles and the first one is the header, so 6 − 1 = 5 rows remain
        // for the list.
        assertEquals(5, rows.getAdapter().getCount());
        DataSource dataSource = new DataSource(app);
        // Each item must have exactly one category row whose foreign key is that item's id, so
        // categories are stored per item and never shared between items.
        for (Item item : stored("Main").getItems()) {
            List<Category> categories = dataSource.getAllItemCategory(item);
            assertEquals(1, categories.size());
            assertEquals(item.getId().longValue(), categories.get(0).getFkItemId());
        }
        dataSource.close();

        title.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemFragmentActivity.class.getName(), article.getComponent().getClassName());
        // The header click passes the channel's database id, not its pager index; the default of
        // -1 makes a missing extra fail the check.
        assertEquals(stored("Main").getId().longValue(), article.getLongExtra("channelId", -1));
        // the second row holds the channel's third article
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("itemPosition", -1));
    }
}
