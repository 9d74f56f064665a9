package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravaro.pctechandroid.network.NetworkHelper;
import com.bravaro.pctechandroid.sqlite.ChannelDefaults;
import com.bravaro.pctechandroid.util.Helper;

import de.elnelor.model.Channel;

import java.util.Date;

import org.junit.Test;

public class HelperTest extends AppFixture {

    private static Channel main(long lastLoadDate) {
        Channel channel = new Channel();
        channel.setName("Main");
        channel.setRssUrl(ChannelDefaults.MAIN_CHANNEL_URL);
        channel.setLastLoadDate(lastLoadDate);
        return channel;
    }

    @Test
    public void isUpdateTimeDownloadsANeverLoadedChannelAndThenWaitsForANewerFeed() {
        site.failWith(500);
        assertTrue(new Helper().isUpdateTime(main(0)));
        site.failWith(0);

        long now = new Date().getTime();
        assertFalse(new Helper().isUpdateTime(main(now - 30 * 60000L)));

        Channel loaded = main(now - 2 * 3600000L);
        loaded.setLastBuildDate(NetworkHelper.getChannelDetailsOnline(loaded).getLastBuildDate());
        assertFalse(new Helper().isUpdateTime(loaded));
        site.addArticle("/feed/", article("A newer article"));
        assertTrue(new Helper().isUpdateTime(loaded));
    }

    @Test
    public void feedDatesReadTheTwentyFourHourClock() {
        assertEquals(Helper.convertDateToLong("Wed, 16 Dec 2026 00:30:00 +0000") + 12 * 3600000L,
                Helper.convertDateToLong("Wed, 16 Dec 2026 12:30:00 +0000"));
    }
}
