/*
 * Tests the home screen's side menu under Robolectric. Each test seeds channels, builds
 * ChannelActivity and lets the main looper settle, then drives the drawer through the action bar's
 * home item or the menu list. The outcome is checked through the drawer's state, the started
 * intents or the fragment manager. The drawer's open state is read only after a draw, because its
 * slide moves on while drawing.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.bravaro.pctechandroid.about.AboutDialog;
import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.categories.CategoryDetails;
import com.bravaro.pctechandroid.home.ChannelActivity;
import com.bravaro.pctechandroid.menu.Menu;
import com.bravaro.pctechandroid.menu.MenuFragment;
import com.bravaro.pctechandroid.settings.Settings;
import com.google.gson.Gson;

import de.elnelor.model.Channel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Looping;

public class SideMenuTest extends AppFixture {

    private ChannelActivity home;

    private DrawerLayout drawer() {
        // The DrawerLayout is taken as the direct parent of the content frame, so wrapping that
        // frame in another layout breaks every lookup here.
        return (DrawerLayout) home.findViewById(R.id.base_layout_content).getParent();
    }

    /** Draws the screen, which moves the drawer's slide on, and tells whether the menu is open. */
    private boolean menuOpen() {
        View decor = home.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return drawer().isDrawerOpen(GravityCompat.START);
    }

    private ListView menuList() {
        return (ListView) home.findViewById(R.id.menu_fragment_layout_listview);
    }

    private void openHome() {
        seedChannels();
        home = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        // The 100 ms lets queued main-thread work run before the test looks at the views.
        Looping.settle(100);
    }

    @Test
    public void theHomeButtonOpensAndClosesTheMenuWhileTheSwipeIsOff() {
        openHome();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.base_layout_menu) instanceof MenuFragment);
        // The drawer starts locked closed, so swipes cannot open it and the test opens it only
        // through the home button.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(GravityCompat.START));

        shadowOf(home).clickMenuItem(android.R.id.home);
        // waitFor keeps drawing until the slide has finished; a single check right after the click
        // would still see the drawer closed.
        Looping.waitFor(() -> menuOpen());
        shadowOf(home).clickMenuItem(android.R.id.home);
        Looping.waitFor(() -> !menuOpen());

        // Enabling sliding unlocks the drawer for swipes. With the action bar's sliding then
        // switched off, the home button must no longer open the drawer, and the 500 ms gives an
        // unwanted slide time to show.
        home.slidingEnabled(true);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(GravityCompat.START));
        home.setSlidingActionBarEnabled(false);
        shadowOf(home).clickMenuItem(android.R.id.home);
        Looping.settle(500);
        assertFalse(menuOpen());
    }

    @Test
    public void listsHomeTheStoredChannelsSettingsAndAboutAndOpensEach() {
        openHome();
        ListView list = menuList();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Menu entry = (Menu) list.getAdapter().getItem(i);
            names.add(entry.getName());
            // The entry's name is the assertion message, so a missing icon reports which entry
            // lacks one.
            assertNotNull(entry.getName(), entry.getIcon());
        }
        // The positions clicked below rely on this order: 0 is Home, 2 is Telecom, 7 is Settings
        // and 8 is About.
        assertEquals(Arrays.asList("Home", "Main", "Telecom", "Business", "Features", "Mobile", "Social-Media", "Settings", "About"), names);

        list.performItemClick(null, 0, 0);
        assertEquals(ChannelActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        list.performItemClick(null, 2, 2);
        Intent channel = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryDetails.class.getName(), channel.getComponent().getClassName());
        // The channel is passed as Gson JSON in the details extra, so decoding it as a Channel
        // must give back the clicked name.
        assertEquals("Telecom", new Gson().fromJson(channel.getStringExtra("details"), Channel.class).getName());

        list.performItemClick(null, 7, 7);
        assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        list.performItemClick(null, 8, 8);
        Looping.settle(100);
        // About starts no activity but shows a dialog fragment tagged About Dialog, which is
        // committed later, so the test settles first.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("About Dialog") instanceof AboutDialog);
    }
}
