/*
 * Tests the home screen against the Main feed. A first run stores six articles, each with one
 * cached image and one category, and shows four as slides and two as a list. Later runs use the
 * stored set until an update is due, and site errors or a missing network end in a toast while
 * stored articles stay. openHome builds a fresh activity on each call, so one test can launch the
 * home screen several times and see what earlier launches stored.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.article.ItemFragmentActivity;
import com.bravaro.pctechandroid.home.ChannelActivity;
import com.bravaro.pctechandroid.sqlite.DataSource;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Looping;

public class ChannelActivityTest extends AppFixture {

    private static final String OFFLINE = "Your Device is not connected to the internet. Please connect to the internet retrieving the latest articles";
    /**
     * Same text as NetworkHelper.SERVER_ERROR.
     */
    private static final String SITE_DOWN = "Something Went wrong while accessing the server. Articles could not be downloaded.";

    private ChannelActivity openHome() {
        final ChannelActivity home = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        Looping.waitFor(() -> ((ViewSwitcher) home.findViewById(R.id.channel_overall_switcher)).getDisplayedChild() == 1);
        return home;
    }

    private static ViewPager slides(ChannelActivity home) {
        return (ViewPager) home.findViewById(R.id.main_channel_fragment_pager);
    }

    private static String slideTitle(ChannelActivity home) {
        return ((TextView) slides(home).getChildAt(0).findViewById(R.id.home_main_item_title)).getText().toString();
    }

    @Test
    public void firstRunStoresTheMainFeedAndShowsFourSlidesAndTheRestAsAList() {
        seedChannels();
        ChannelActivity home = openHome();

        Channel main = stored("Main");
        // Six articles split as four slides plus two list rows, which the counts below check.
        assertEquals(6, main.getItems().size());
        // A positive lastBuildDate shows the feed's date was stored, which later runs compare
        // against.
        assertTrue(main.getLastBuildDate() > 0);
        DataSource dataSource = new DataSource(app);
        for (Item item : main.getItems()) {
            assertEquals(main.getId().longValue(), item.getFkChannelId());
            assertEquals(1, dataSource.getAllItemCacheImages(item).size());
            assertEquals(1, dataSource.getAllItemCategory(item).size());
        }
        dataSource.close();
        assertEquals("Presenting Articles...", ((TextView) home.findViewById(R.id.channel_overall_loader)).getText().toString());

        ViewPager slides = slides(home);
        assertEquals(4, slides.getAdapter().getCount());
        View slide = slides.getChildAt(0);
        assertEquals("Fibre reaches every school in the capital", slideTitle(home));
        assertTrue(((TextView) slide.findViewById(R.id.home_main_item_description)).getText().toString().startsWith("Posted on December"));
        final ImageView image = (ImageView) slide.findViewById(R.id.home_main_item_image);
        Looping.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320);

        ListView list = (ListView) home.findViewById(R.id.default_list_view_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Data centre opens outside the city", ((TextView) row.findViewById(R.id.news_feed_item_title)).getText().toString());
        assertEquals("Felix Ochieng", ((TextView) row.findViewById(R.id.news_feed_item_date)).getText().toString());
        assertEquals("2 days ago", ((TextView) row.findViewById(R.id.news_feed_item_short_description)).getText().toString());

        slide.findViewById(R.id.home_main_item_layout).performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(ItemFragmentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(0, article.getIntExtra("itemPosition", -1));
        assertEquals(main.getId().longValue(), article.getLongExtra("channelId", -1));

        // List row 1 follows the four slides, so it opens article 4 + 1 = 5.
        list.performItemClick(row, 1, 1);
        assertEquals(5, shadowOf(home).getNextStartedActivity().getIntExtra("itemPosition", -1));
    }

    @Test
    public void laterRunsShowStoredArticlesUntilAnUpdateIsDueThenTheNewSet() {
        seedChannels();
        openHome();
        openHome();  // finds the feed unchanged, which records the load time
        // No update is due, so the failing site goes unnoticed: the stored slides show and no
        // toast appears.
        site.failWith(500);
        assertEquals("Fibre reaches every school in the capital", slideTitle(openHome()));
        assertNull(ShadowToast.getLatestToast());

        site.failWith(0);
        site.addArticle("/feed/", article("Satellite internet lands"));
        Channel main = stored("Main");
        // Backdating the last load by 2 * 3600000 ms, two hours, makes the next launch find an
        // update due.
        main.setLastLoadDate(new Date().getTime() - 2 * 3600000L);
        update(main);
        assertEquals("Satellite internet lands", slideTitle(openHome()));
        List<Item> items = stored("Main").getItems();
        assertEquals(7, items.size());
        // The added article is the newest, so it leads both the slides and the stored list, which
        // grows from six to seven.
        assertEquals("Satellite internet lands", items.get(0).getTitle());
    }

    @Test
    public void aFirstRunWithTheSiteDownOrOfflineEndsWithTheMessage() {
        seedChannels();
        // Failing before the first launch leaves nothing stored to fall back on.
        site.failWith(500);
        openHome();
        assertEquals(SITE_DOWN, ShadowToast.getTextOfLatestToast());

        // The site still fails and now the network is off as well; the offline message is the one
        // shown.
        goOffline();
        openHome();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // Neither failed first run stored anything, so Main still has no items.
        assertEquals(0, stored("Main").getItems().size());
    }

    @Test
    public void aDueUpdateOfflineOrWithTheSiteDownKeepsTheStoredArticles() {
        seedChannels();
        openHome();
        Channel main = stored("Main");
        // Same two-hour backdate as above, so both following launches try an update.
        main.setLastLoadDate(new Date().getTime() - 2 * 3600000L);
        update(main);

        site.failWith(500);
        // The failed update leaves the stored slides in place and only adds the toast.
        assertEquals("Fibre reaches every school in the capital", slideTitle(openHome()));
        assertEquals(SITE_DOWN, ShadowToast.getTextOfLatestToast());

        goOffline();
        assertEquals("Fibre reaches every school in the capital", slideTitle(openHome()));
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // After both failures the six stored articles are still all there.
        assertEquals(6, stored("Main").getItems().size());
    }
}
