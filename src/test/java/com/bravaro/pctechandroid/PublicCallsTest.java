/*
 * Covers smaller public entry points against the fixture's site. Handler parses an RSS feed into a
 * Channel with its items, or gives null on failure. LiveImageLoader shows an image, scales it into
 * a parent layout, or hides a view whose image is missing. FontPreference persists the chosen
 * style, and HorizontalItemsAdapter shortens long titles.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.article.LiveImageLoader;
import com.bravaro.pctechandroid.discarded.FontPreference;
import com.bravaro.pctechandroid.discarded.FontStyle;
import com.bravaro.pctechandroid.discarded.HorizontalItemsAdapter;
import com.bravaro.pctechandroid.sqlite.ChannelDefaults;
import com.bravaro.pctechandroid.util.Handler;

import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.Looping;

public class PublicCallsTest extends AppFixture {

    @Test
    public void handlerParsesAFeedIntoAChannelWithItems() {
        Channel channel = new Handler(ChannelDefaults.MOBILE_CHANNEL_URL).parse();
        assertEquals("PC Tech - Mobile", channel.getTitle());
        assertEquals(2, channel.getItems().size());
        Item item = channel.getItems().get(0);
        assertEquals("Phone makers cut prices ahead of the holidays", item.getTitle());
        assertEquals("http://newsfeed.example/phone-makers-cut-prices-ahead-of-the-holidays/", item.getGuid());
        // The description is plain text, while the encoded content keeps the HTML, including the
        // image paragraph.
        assertEquals("Several phone makers cut the prices of last year's models.", item.getDescription());
        assertEquals("Esther Njeri", item.getDcCreator());
        assertEquals("<p><img src=\"http://newsfeed.example/images/purple.png\" alt=\"\"/></p>"
                + "<p>Several phone makers cut the prices of last year's models.</p>"
                + "<p>Shops expect the busiest month of the year.</p>", item.getContentEncoded());
        // The build date is kept as the string written in the feed, ending in its zone offset.
        assertTrue(channel.getLastBuildDateString().endsWith("+0000"));
    }

    @Test
    public void handlerGivesNullForAnUnreachableFeedOrADocumentThatIsNotRss() {
        // The site root is reachable but is not an RSS document, and a 503 on the feed fails the
        // fetch; both cases give null.
        assertNull(new Handler(ChannelDefaults.PC_TECH_URL + "/").parse());
        site.failWith(503);
        assertNull(new Handler(ChannelDefaults.MAIN_CHANNEL_URL).parse());
    }

    @Test
    public void liveImageLoaderShowsScalesOrHidesTheImage() {
        final ImageView shown = new ImageView(app);
        // Without a layout, the loader only sets the bitmap and leaves the view visible.
        new LiveImageLoader(shown).execute("http://newsfeed.example/images/red.png");
        Looping.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, shown.getVisibility());

        LinearLayout layout = new LinearLayout(app);
        final ImageView scaled = new ImageView(app);
        layout.addView(scaled);
        new LiveImageLoader(scaled, app, layout).execute("http://newsfeed.example/images/red.png");
        // addView gives the image view WRAP_CONTENT params, so any other width shows that the
        // loader has resized it.
        Looping.waitFor(() -> scaled.getLayoutParams().width != LinearLayout.LayoutParams.WRAP_CONTENT);
        float box = 500 * app.getResources().getDisplayMetrics().density;
        // The width is a box 500 dp wide in pixels; the height keeps the image's 320 by 200 ratio,
        // 500 × 200 / 320 = 312.5 dp, converted to pixels before rounding.
        assertEquals(Math.round(box), scaled.getLayoutParams().width);
        assertEquals(Math.round(box * 200 / 320), scaled.getLayoutParams().height);

        final ImageView broken = new ImageView(app);
        new LiveImageLoader(broken).execute("http://newsfeed.example/images/missing.png");
        // A missing image hides the view; the settle afterwards checks that no later callback
        // shows it again.
        Looping.waitFor(() -> broken.getVisibility() == View.GONE);
        Looping.settle(300);
        assertEquals(View.GONE, broken.getVisibility());
    }

    @Test
    public void fontPreferenceKeepsTheChosenStyle() {
        FontPreference preference = new FontPreference(app);
        // Small is the default when nothing is saved, and a fresh FontPreference reads back Large,
        // so the choice is stored rather than held in the object.
        assertEquals(FontStyle.Small, preference.getFontStyle());
        preference.setFontStyle(FontStyle.Large);
        assertEquals(FontStyle.Large, new FontPreference(app).getFontStyle());
    }

    @Test
    public void horizontalItemsAdapterCutsLongTitles() {
        List<Item> items = new ArrayList<Item>();
        for (String title : new String[] {"Short title", "A title much longer than twenty-five letters"}) {
            Item item = new Item();
            item.setTitle(title);
            items.add(item);
        }
        Channel channel = new Channel();
        channel.setItems(items);
        HorizontalItemsAdapter adapter = new HorizontalItemsAdapter(app, channel);
        LinearLayout parent = new LinearLayout(app);
        assertEquals(2, adapter.getCount());
        assertEquals("Short title", title(adapter.getView(0, null, parent)));
        // Titles longer than 25 characters become their first 25 characters plus "... "; here "A
        // title much longer than " is exactly 25, while "Short title" with 11 is left whole.
        assertEquals("A title much longer than ... ", title(adapter.getView(1, null, parent)));
    }

    private static String title(View view) {
        return ((TextView) view.findViewById(R.id.grid_item_title)).getText().toString();
    }
}
