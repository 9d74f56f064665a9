/*
 * Tests the two update services against seeded channels: ApplicationUpdater must fill every
 * channel, and ChannelUpdater only the one named in its channelName extra. Each service is created
 * and sent one start command. The main looper then runs until a chosen channel shows its expected
 * item count.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bravaro.pctechandroid.service.ApplicationUpdater;
import com.bravaro.pctechandroid.service.ChannelUpdater;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Looping;

public class UpdatersTest extends AppFixture {

    @Test
    public void applicationUpdaterStoresEveryOnlineChannel() {
        seedChannels();
        Robolectric.buildService(ApplicationUpdater.class, new Intent()).create().startCommand(0, 1);
        // Only Mobile is waited for; the other channels are checked right after without waiting,
        // so they must be stored by then.
        Looping.waitFor(() -> stored("Mobile").getItems().size() == 2);
        assertEquals(6, stored("Main").getItems().size());
        assertEquals(2, stored("Telecom").getItems().size());
        assertEquals(2, stored("Business").getItems().size());
        assertEquals(1, stored("Features").getItems().size());
        assertEquals(1, stored("Social-Media").getItems().size());
    }

    @Test
    public void channelUpdaterStartedByItsIntentUpdatesOnlyTheNamedChannel() {
        seedChannels();
        Robolectric.buildService(ChannelUpdater.class, new Intent().putExtra("channelName", "Telecom")).create().startCommand(0, 1);
        Looping.waitFor(() -> stored("Telecom").getItems().size() == 2);
        // Empty Main and Mobile show that the update reached no channel other than the named one.
        assertEquals(0, stored("Main").getItems().size());
        assertEquals(0, stored("Mobile").getItems().size());
    }
}
