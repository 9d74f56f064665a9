/*
 * Checks NetworkHelper against the fixture's Main feed. isOnlineModified reports NEEDS_UPDATE,
 * NO_UPDATE or SERVER_ERROR by comparing the feed's build date with the channel's stored one.
 * getChannelDetailsOnline returns the parsed feed but keeps the caller's id, name and URL.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravaro.pctechandroid.network.NetworkHelper;
import com.bravaro.pctechandroid.sqlite.ChannelDefaults;

import de.elnelor.model.Channel;

import org.junit.Test;

public class NetworkHelperTest extends AppFixture {

    /**
     * Describes a channel already in the database; the id of 4 lets the test see that the id comes
     * from the argument, not from the feed.
     */
    private static Channel storedMain() {
        Channel channel = new Channel();
        channel.setId(4L);
        channel.setName("Main");
        channel.setRssUrl(ChannelDefaults.MAIN_CHANNEL_URL);
        return channel;
    }

    @Test
    public void isOnlineModifiedComparesTheFeedsBuildDateWithTheStoredOne() {
        Channel channel = storedMain();
        // No build date is stored yet, so the feed counts as newer.
        assertEquals(NetworkHelper.NEEDS_UPDATE, NetworkHelper.isOnlineModified(channel));

        channel.setLastBuildDate(NetworkHelper.getChannelDetailsOnline(channel).getLastBuildDate());
        assertEquals(NetworkHelper.NO_UPDATE, NetworkHelper.isOnlineModified(channel));

        // Adding an article moves the feed's build date past the stored one.
        site.addArticle("/feed/", article("Newer news"));
        assertEquals(NetworkHelper.NEEDS_UPDATE, NetworkHelper.isOnlineModified(channel));

        site.failWith(500);
        assertEquals(NetworkHelper.SERVER_ERROR, NetworkHelper.isOnlineModified(channel));
    }

    @Test
    public void getChannelDetailsOnlineKeepsTheStoredIdNameAndUrl() {
        Channel online = NetworkHelper.getChannelDetailsOnline(storedMain());
        assertEquals(Long.valueOf(4), online.getId());
        assertEquals("Main", online.getName());
        assertEquals(ChannelDefaults.MAIN_CHANNEL_URL, online.getRssUrl());
        assertEquals("PC Tech", online.getTitle());
        assertEquals(6, online.getItems().size());
        assertEquals("Telecoms", online.getItems().get(0).getCategories().get(0).getName());

        // A 404 still returns a channel object, but its item list is null rather than empty.
        site.failWith(404);
        assertNull(NetworkHelper.getChannelDetailsOnline(storedMain()).getItems());
    }
}
