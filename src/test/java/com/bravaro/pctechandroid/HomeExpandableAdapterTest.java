/*
 * Drives HomeExpandableAdapter inside a plain activity's ExpandableListView with three groups:
 * Main and Features as normal lists, Mobile as a horizontal row, and the Features feed emptied.
 * Each child row is a ViewSwitcher that shows its second child once the channel's articles have
 * loaded, and the helpers tap a group and wait for that switch. The test checks that a tap returns
 * before a slow download ends, that an empty feed shows a message, and that a reused child row is
 * filled for its own group after a collapse and a new expand.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.home.HomeExpandableAdapter;
import com.bravaro.pctechandroid.home.ViewType;
import com.devsmart.android.ui.HorizontalListView;

import de.elnelor.model.Channel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Looping;

public class HomeExpandableAdapterTest extends AppFixture {

    /**
     * Only the name is set; the articles counted below come from the seeded site, not from these
     * objects.
     */
    private static Channel named(String name) {
        Channel channel = new Channel();
        channel.setName(name);
        return channel;
    }

    @Test
    public void eachGroupExpandsIntoItsChannelsListOrMessage() {
        seedChannels();
        site.removeArticles("/category/featured-articles/feed/");
        // A LinkedHashMap keeps insertion order, which fixes the group indexes used below: Main 0,
        // Mobile 1, Features 2.
        Map<Channel, String> channels = new LinkedHashMap<Channel, String>();
        channels.put(named("Main"), ViewType.NORMAL_LIST_VIEW);
        channels.put(named("Mobile"), ViewType.HORIZONTAL_VIEW);
        channels.put(named("Features"), ViewType.NORMAL_LIST_VIEW);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableListView list = new ExpandableListView(activity);
        list.setAdapter(new HomeExpandableAdapter(channels, activity));
        activity.setContentView(list);

        // The second header exists only after layout has run, which is why it is awaited rather
        // than read at once.
        View group = Looping.waitFor(() -> list.getChildAt(1));
        assertEquals("Mobile", ((TextView) group.findViewById(R.id.home_list_parent_item_name)).getText().toString());

        // the last group first, so that a recycled child meets a group of the other layout; the
        // tap is answered at once however slow the site, with no child item until it loads
        site.delay(1500);
        // Flat positions shift once groups are expanded, so the flat index is worked out from the
        // packed group position.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
        long tapped = System.currentTimeMillis();
        list.performItemClick(list.getChildAt(flat), flat, 2);
        // With the site delayed by 1500 ms, the click must return sooner than that, so loading
        // runs off the calling thread.
        assertTrue(System.currentTimeMillis() - tapped < 1500);
        // Nothing is at flat + 1 yet: the expanded group has no child item until its load
        // finishes.
        assertNull(list.getItemAtPosition(flat + 1));
        site.delay(0);
        View empty = shown(list, flat + 1);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.default_list_view_text).getVisibility());
        assertEquals("No Articles Available at this Time", ((TextView) empty.findViewById(R.id.default_list_view_text)).getText().toString());

        View mobile = tap(list, 1);
        HorizontalListView row = (HorizontalListView) mobile.findViewById(R.id.horizontal_listview_list);
        assertEquals(2, row.getAdapter().getCount());
        assertTrue(row.getHeight() > 0);

        // with a slow site, Main's child, which may reuse the Features message row, shows loading until
        // Main's own articles come
        site.delay(300);
        View main = tap(list, 0);
        site.delay(0);
        // Main's feed has six articles, all in its child list. The outer list also counts 6 by
        // chance: three group rows plus one child each for Features, Mobile and Main.
        assertEquals(6, ((ListView) main.findViewById(R.id.default_list_view_list)).getAdapter().getCount());
        assertEquals(6, list.getCount());

        tap(list, 0);
        // Collapsing Main removes its child row: 6 − 1 = 5.
        assertEquals(5, list.getCount());
        main = tap(list, 0);
        // On expanding again, the list must be visible rather than a message view left over in a
        // reused row.
        assertEquals(View.VISIBLE, main.findViewById(R.id.default_list_view_list).getVisibility());
        assertEquals(6, ((ListView) main.findViewById(R.id.default_list_view_list)).getAdapter().getCount());
    }

    /** Taps a group's row; when it expands, waits for the row below it to leave the loading view. */
    private static View tap(ExpandableListView list, int group) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // getChildAt counts only the rows that are laid out, so the first visible position is
        // subtracted from the flat position.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, group);
        // A short settle lets the expand or collapse lay out before the group state is read.
        Looping.settle(100);
        // A collapsing tap returns null because no child row follows the group.
        return list.isGroupExpanded(group) ? shown(list, flat + 1) : null;
    }

    /** Waits for the child row at a flat position to leave the loading view. */
    private static View shown(ExpandableListView list, int flat) {
        return Looping.waitFor(() -> {
            View child = list.getChildAt(flat - list.getFirstVisiblePosition());
            // The wait ends only when the row is a ViewSwitcher showing child 1, the loaded view;
            // null means not ready yet.
            return child instanceof ViewSwitcher && ((ViewSwitcher) child).getDisplayedChild() == 1 ? child : null;
        });
    }
}
