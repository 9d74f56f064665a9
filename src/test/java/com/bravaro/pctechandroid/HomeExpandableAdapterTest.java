package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;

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

import standin.Looping;

public class HomeExpandableAdapterTest extends AppFixture {

    private static Channel named(String name) {
        Channel channel = new Channel();
        channel.setName(name);
        return channel;
    }

    @Test
    public void eachGroupIsAChannelWhoseChildLoadsItsArticles() {
        seedChannels();
        site.removeArticles("/category/featured-articles/feed/");
        Map<Channel, String> channels = new LinkedHashMap<Channel, String>();
        channels.put(named("Main"), ViewType.NORMAL_LIST_VIEW);
        channels.put(named("Mobile"), ViewType.HORIZONTAL_VIEW);
        channels.put(named("Features"), ViewType.NORMAL_LIST_VIEW);
        HomeExpandableAdapter adapter = new HomeExpandableAdapter(channels, app);
        ExpandableListView parent = new ExpandableListView(app);
        parent.setAdapter(adapter);

        assertEquals(3, adapter.getGroupCount());
        View group = adapter.getGroupView(1, false, null, parent);
        assertEquals("Mobile", ((TextView) group.findViewById(R.id.home_list_parent_item_name)).getText().toString());

        assertEquals(6, adapter.getChildrenCount(0));
        final View list = adapter.getChildView(0, 0, true, null, parent);
        Looping.waitFor(() -> ((ViewSwitcher) list.findViewById(R.id.default_list_view_switcher)).getDisplayedChild() == 1);
        assertEquals(6, ((ListView) list.findViewById(R.id.default_list_view_list)).getAdapter().getCount());

        assertEquals(2, adapter.getChildrenCount(1));
        final View row = adapter.getChildView(1, 0, true, null, parent);
        Looping.waitFor(() -> ((ViewSwitcher) row.findViewById(R.id.horizontal_listview_switcher)).getDisplayedChild() == 1);
        assertEquals(2, ((HorizontalListView) row.findViewById(R.id.horizontal_listview_list)).getAdapter().getCount());

        assertEquals(0, adapter.getChildrenCount(2));
        final View empty = adapter.getChildView(2, 0, true, null, parent);
        Looping.waitFor(() -> ((ViewSwitcher) empty.findViewById(R.id.default_list_view_switcher)).getDisplayedChild() == 1);
        assertEquals("No Articles Available at this Time", ((TextView) empty.findViewById(R.id.default_list_view_text)).getText().toString());
    }
}
