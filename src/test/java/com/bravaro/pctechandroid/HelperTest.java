/*
 * Exercises Helper.isUpdateTime against the fixture's feed site, SyncHelper retrying after a
 * failed download, and Helper.convertDateToLong parsing feed dates. The update checks use the Main
 * feed URL with chosen last load dates: never loaded, half an hour ago, two days ago, and two
 * hours ago with the feed's current build date. The date test changes the default locale and
 * restores it in a finally block, so later tests run under the device's locale.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravaro.pctechandroid.network.NetworkHelper;
import com.bravaro.pctechandroid.sqlite.ChannelDefaults;
import com.bravaro.pctechandroid.util.Helper;
import com.bravaro.pctechandroid.util.SyncHelper;

import de.elnelor.model.Channel;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class HelperTest extends AppFixture {

    /**
     * Builds an unsaved Main channel with only its name, feed URL and last load date; the build
     * date stays unset until a test copies one from the feed.
     */
    private static Channel main(long lastLoadDate) {
        Channel channel = new Channel();
        channel.setName("Main");
        channel.setRssUrl(ChannelDefaults.MAIN_CHANNEL_URL);
        channel.setLastLoadDate(lastLoadDate);
        return channel;
    }

    @Test
    public void isUpdateTimeDownloadsANeverLoadedChannelAndThenWaitsForANewerFeed() {
        // With the site answering 500, a channel that was never loaded (load date 0) must still be
        // due, so that case is decided without reading the feed.
        site.failWith(500);
        assertTrue(new Helper().isUpdateTime(main(0)));
        // Resets the site to answer normally before the checks that do read the feed.
        site.failWith(0);

        long now = new Date().getTime();
        // A channel loaded 30 minutes ago (30 × 60000 ms) is not yet due.
        assertFalse(new Helper().isUpdateTime(main(now - 30 * 60000L)));
        // two whole days, whose period has no hours
        assertTrue(new Helper().isUpdateTime(main(now - 48 * 3600000L)));

        // Loaded two hours ago and holding the build date the feed reports now, the channel is not
        // due while the feed is unchanged, and becomes due once an article is added. Past the age
        // threshold, the answer therefore follows whether the feed's build date has moved.
        Channel loaded = main(now - 2 * 3600000L);
        loaded.setLastBuildDate(NetworkHelper.getChannelDetailsOnline(loaded).getLastBuildDate());
        assertFalse(new Helper().isUpdateTime(loaded));
        site.addArticle("/feed/", article("A newer article"));
        assertTrue(new Helper().isUpdateTime(loaded));
    }

    @Test
    public void aSyncWhoseDownloadFailsIsTriedAgain() {
        seedChannels();
        // A first sync stores Telecom's articles and the feed's build date; builtBefore keeps that
        // date for the check after the failed attempt.
        new SyncHelper(app, stored("Telecom")).synchor();
        Channel telecom = stored("Telecom");
        long builtBefore = telecom.getLastBuildDate();
        // Backdating the load by two hours and saving the channel makes the next sync look at the
        // feed again.
        telecom.setLastLoadDate(new Date().getTime() - 2 * 3600000L);
        update(telecom);
        site.addArticle("/category/telecoms-2/feed/", article("Operators share their towers"));

        // the build date check gets through, the download that follows fails
        site.failWith(500, 1);
        // The failed sync still returns the channel with its two stored items and leaves the
        // stored build date unchanged, so the next sync does not treat the new feed as already
        // seen.
        assertEquals(2, new SyncHelper(app, stored("Telecom")).synchor().getItems().size());
        assertEquals(builtBefore, stored("Telecom").getLastBuildDate());

        site.failWith(0);
        // With the site healthy again, the retry stores the new article at the head of the list.
        new SyncHelper(app, stored("Telecom")).synchor();
        assertEquals("Operators share their towers", stored("Telecom").getItems().get(0).getTitle());
    }

    @Test
    public void feedDatesReadTheTwentyFourHourClockInEnglishWhateverTheDevicesLanguage() {
        // Twelve-thirty must come 12 × 3600000 ms after half past midnight, which holds only if
        // the hour is read on a 24-hour clock.
        assertEquals(Helper.convertDateToLong("Wed, 16 Dec 2026 00:30:00 +0000") + 12 * 3600000L,
                Helper.convertDateToLong("Wed, 16 Dec 2026 12:30:00 +0000"));
        Locale device = Locale.getDefault();
        // Under a German default locale, the English day and month names must still parse to the
        // same fixed instant.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1797424200000L, Helper.convertDateToLong("Wed, 16 Dec 2026 12:30:00 +0000"));
        } finally {
            Locale.setDefault(device);
        }
    }
}
