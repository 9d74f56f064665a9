/*
 * Base class for the UI tests: before each test it starts a NewsSite and keeps the Robolectric
 * application, and after each test it stops the site. Its helpers let tests write the default
 * channels, download or read back a stored channel, save channel changes, cut the network and make
 * articles to add to the site.
 */
package com.bravaro.pctechandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bravaro.pctechandroid.sqlite.DataSource;
import com.bravaro.pctechandroid.sqlite.RepositoryHelper;
import com.bravaro.pctechandroid.util.Helper;

import de.elnelor.model.Channel;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.NewsSite;

/**
 * Runs each test on Robolectric against a fresh stand-in news site and a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    protected NewsSite site;

    protected Application app;

    @Before
    public void startSite() throws IOException {
        site = NewsSite.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopSite() throws IOException {
        site.stop();
    }

    /** Writes the default channels, as the first run of the splash screen does. */
    protected void seedChannels() {
        // Each helper opens its own DataSource and closes it before returning, so no connection is
        // held across test steps.
        DataSource dataSource = new DataSource(app);
        for (Channel channel : RepositoryHelper.writeChannels()) {
            dataSource.createChannel(channel);
        }
        dataSource.close();
    }

    /** Downloads a stored channel's articles through Helper.channelManager. */
    protected Channel download(String name) {
        Helper helper = new Helper();
        return helper.channelManager(helper.getAllChnnelStuff(name, app), app);
    }

    protected Channel stored(String name) {
        DataSource dataSource = new DataSource(app);
        Channel channel = dataSource.getChannelBasedOnName(name);
        // Items are fetched by a separate query and attached, so tests can count them on the
        // returned channel.
        channel.setItems(dataSource.getAllChannelItems(channel));
        dataSource.close();
        return channel;
    }

    protected void update(Channel channel) {
        DataSource dataSource = new DataSource(app);
        dataSource.updateChannel(channel);
        dataSource.close();
    }

    protected void goOffline() {
        // With no active network info, code that asks ConnectivityManager for the active network
        // sees none.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static NewsSite.Article article(String title) {
        // Every article gets the same writer, category, image and one paragraph built from its
        // title; tests change fields afterwards, such as setting image to null.
        NewsSite.Article article = new NewsSite.Article();
        article.title = title;
        article.creator = "Test Writer";
        article.category = "Telecoms";
        article.image = "pink.png";
        article.paragraphs.add("A paragraph of " + title + ".");
        return article;
    }
}
