/*
 * Tests the splash screen's first run: launching it must store the default channels and start
 * ChannelActivity, and a second launch must not add any. Each launch builds a new SplashActivity
 * and runs the main looper until it starts its next activity. Channel names are read back through
 * a new DataSource, which is closed after each read.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravaro.pctechandroid.activity.SplashActivity;
import com.bravaro.pctechandroid.home.ChannelActivity;
import com.bravaro.pctechandroid.sqlite.ChannelDefaults;
import com.bravaro.pctechandroid.sqlite.DataSource;

import de.elnelor.model.Channel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Looping;

public class SplashActivityTest extends AppFixture {

    @Test
    public void firstRunSeedsTheSevenChannelsOnceAndOpensTheHome() {
        Intent next = launch();
        assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
        // Comparing as sets ignores order, and the size check that follows catches duplicates,
        // which a set would hide.
        assertEquals(new HashSet<String>(Arrays.asList(ChannelDefaults.CHANNELS)), new HashSet<String>(channelNames()));
        assertEquals(7, channelNames().size());

        // The second launch uses the same stored data, so the count stays 7 only if this run adds
        // nothing.
        launch();
        assertEquals(7, channelNames().size());
    }

    private Intent launch() {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Looping.waitFor(() -> shadowOf(splash).getNextStartedActivity());
    }

    private List<String> channelNames() {
        DataSource dataSource = new DataSource(app);
        List<String> names = new ArrayList<String>();
        for (Channel channel : dataSource.getAllChannels()) {
            names.add(channel.getName());
        }
        dataSource.close();
        return names;
    }
}
