/*
 * Checks the channel grid: once the default channels are written it shows seven tiles, the second
 * titled Telecom, and tapping that tile starts CategoryDetails with the channel as Gson JSON in
 * the "details" extra.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.categories.CategoryDetails;
import com.bravaro.pctechandroid.discarded.CategoryActivity;
import com.google.gson.Gson;

import de.elnelor.model.Channel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryActivityTest extends AppFixture {

    @Test
    public void showsTheStoredChannelsAndATileOpensItsList() {
        seedChannels();
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.grid_view_grid);
        assertEquals(7, grid.getAdapter().getCount());
        View tile = grid.getAdapter().getView(1, null, grid);
        assertEquals("Telecom", ((TextView) tile.findViewById(R.id.grid_item_title)).getText().toString());

        // The tile view, position 1 and id 1 are what the grid passes for a tap on the second
        // tile.
        grid.performItemClick(tile, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetails.class.getName(), next.getComponent().getClassName());
        // The extra is parsed back with Gson, the same form CategoryDetailsTest writes when it
        // opens the Telecom list.
        assertEquals("Telecom", new Gson().fromJson(next.getStringExtra("details"), Channel.class).getName());
    }
}
