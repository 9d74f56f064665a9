/*
 * Opens the article pager for the Main channel at a chosen position, after seeding the channels
 * and downloading Main, and checks what its pages and menu show. open() builds the intent from the
 * stored channel's id and the position, and keeps that channel in the field main for the tests to
 * read item data from. page() finds a page by its title among the pager's attached children, so
 * only pages the pager has created can be found. The tests cover page content, byline and image,
 * paging, text size from the font_size preference, and the share intent and site link following
 * the page on screen.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.article.ItemFragmentActivity;
import com.bravaro.pctechandroid.util.Helper;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Looping;

public class ItemFragmentActivityTest extends AppFixture {

    /**
     * Set by open(); it stays null until a test calls it.
     */
    private Channel main;

    private ItemFragmentActivity open(int position) {
        // Every test goes through open, so each starts from seeded channels with Main's articles
        // downloaded; the intent below needs Main's database id.
        seedChannels();
        main = download("Main");
        Intent intent = new Intent(app, ItemFragmentActivity.class)
                .putExtra("channelId", main.getId().longValue())
                .putExtra("itemPosition", position);
        ItemFragmentActivity activity = Robolectric.buildActivity(ItemFragmentActivity.class, intent).setup().get();
        // The settle gives the pager time to lay out its pages before the test reads them.
        Looping.settle(200);
        return activity;
    }

    private static View page(ItemFragmentActivity activity, String title) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.item_fragment_pager);
        // Only pages the pager has attached are children, so a title outside that range ends in
        // the AssertionError below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.article_view_title)).getText().toString().equals(title)) {
                return page;
            }
        }
        throw new AssertionError("no page shows " + title);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheArticleAndPagesThroughTheChannel() {
        ItemFragmentActivity activity = open(1);
        assertEquals("Main", activity.getSupportActionBar().getTitle());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.item_fragment_pager);
        // All six Main articles are pages, and the pager starts at the itemPosition extra, 1.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Item 1 of the downloaded channel is the article expected on the current page; its pub
        // date feeds the expected byline.
        Item item = main.getItems().get(1);
        View page = page(activity, "Local startup raises its first round");
        // The article body is shown as paragraphs separated by one blank line.
        assertEquals("A payments startup closed its first funding round on Monday.\n\nThe money will pay for engineers and a regional launch.",
                text(page, R.id.article_view_content));
        assertEquals("Posted by Brian Kamau on " + Helper.writeStandardDateTime(item.getPubDate()), text(page, R.id.article_summary));
        final ImageView image = (ImageView) page.findViewById(R.id.article_view_image_view);
        // The image loads asynchronously; waiting for a bitmap 320 pixels wide confirms that the
        // downloaded picture has been set.
        Looping.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320);

        // Moving to position 2 and settling lets the pager attach the new neighbours, so page()
        // can find position 2's title.
        pager.setCurrentItem(2);
        Looping.settle(200);
        page(activity, "Five laptops for students tested");
    }

    @Test
    public void textSizeFollowsTheFontSizePreference() {
        // The preference is committed before open so the activity sees it when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("font_size", "Large").commit();
        ItemFragmentActivity activity = open(0);
        TextView content = (TextView) page(activity, "Fibre reaches every school in the capital").findViewById(R.id.article_view_content);
        // Large maps to 22 sp; comparing against applyDimension with the test's display metrics
        // keeps the check independent of screen density, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, app.getResources().getDisplayMetrics()), content.getTextSize(), 0.01);
    }

    @Test
    public void theMenuSharesThePageOnScreenAndOpensItsLink() throws Exception {
        // Opening at position 2 puts the laptops article on screen.
        ItemFragmentActivity activity = open(2);
        // ShareActionProvider keeps its intent in ActionBarSherlock's package-private chooser model.
        Method get = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel").getMethod("get", Context.class, String.class);
        // setAccessible is needed because the class and its methods are not public.
        get.setAccessible(true);
        // get returns the chooser model for this activity and the named history file, which holds
        // the share intent.
        Object model = get.invoke(null, activity, "share_history.xml");
        Method getIntent = model.getClass().getMethod("getIntent");
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(model);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Five laptops for students tested", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the title, a space, the article link, two newlines and a fixed
        // sign-off.
        assertEquals("Five laptops for students tested http://newsfeed.example/five-laptops-for-students-tested/\n\n via PC Tech Android App ",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The site menu item starts an ACTION_VIEW intent whose data is the link of the page on
        // screen.
        shadowOf(activity).clickMenuItem(R.id.article_menu_site);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://newsfeed.example/five-laptops-for-students-tested/", view.getDataString());

        // after a swipe both follow the page on screen
        ((ViewPager) activity.findViewById(R.id.item_fragment_pager)).setCurrentItem(3);
        Looping.settle(200);
        // The intent is read from the model again after the swipe instead of reusing share.
        assertEquals("Messaging apps add group calls", ((Intent) getIntent.invoke(model)).getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(activity).clickMenuItem(R.id.article_menu_site);
        assertEquals("http://newsfeed.example/messaging-apps-add-group-calls/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
