/*
 * Constants for the feed channels: each channel's display name and the RSS address its articles
 * are fetched from, plus arrays that group the names.
 */
package com.bravaro.pctechandroid.sqlite;

public interface ChannelDefaults {
    String PC_TECH_URL = "http://newsfeed.example";
    String MAIN_CHANNEL = "Main";
    String TEST_CHANNEL = "Test";
    String NEWS_CHANNEL = "Telecom";
    String BUSINESS_CHANNEL = "Business";
    String FEATURES_CHANNEL = "Features";
    String SOCIAL_MEDIA_CHANNEL = "Social-Media";
    String MOBILE_CHANNEL = "Mobile";
    String SAVED_ITEMS = "Saved Articles";
    /**
     * Every named channel except TEST_CHANNEL, ending with SAVED_ITEMS, which has no feed address
     * of its own.
     */
    String[] CHANNELS = new String[]{NEWS_CHANNEL, BUSINESS_CHANNEL,
            FEATURES_CHANNEL, MAIN_CHANNEL, SOCIAL_MEDIA_CHANNEL, MOBILE_CHANNEL, SAVED_ITEMS};
    /**
     * Same names as CHANNELS without SAVED_ITEMS, so only channels that have a feed URL are
     * listed.
     */
    String[] ONLINE_CHANNELS = new String[]{NEWS_CHANNEL, BUSINESS_CHANNEL,
            FEATURES_CHANNEL, MAIN_CHANNEL, SOCIAL_MEDIA_CHANNEL, MOBILE_CHANNEL};

    String MAIN_CHANNEL_URL = "http://newsfeed.example/feed/";
    String NEWS_CHANNEL_URL = "http://newsfeed.example/category/telecoms-2/feed/";
    String BUSINESS_CHANNEL_URL = "http://newsfeed.example/category/technology/feed/";
    String FEATURES_CHANNEL_URL = "http://newsfeed.example/category/featured-articles/feed/";
    String SOCIAL_MEDIA_CHANNEL_URL = "http://newsfeed.example/category/social-media/feed/";
    String MOBILE_CHANNEL_URL = "http://newsfeed.example/category/mobile/feed/";
    /**
     * Points at a local address instead of PC_TECH_URL and appears in neither array.
     */
    String TEST_CHANNEL_URL = "http://10.0.2.2/feed_test/download.xml";

}
