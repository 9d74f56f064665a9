/*
 * Converts between the model objects and SQLite rows. The cursorTo methods read a Cursor's current
 * row by column index, and the put methods build ContentValues keyed by column name for inserts
 * and updates. The readers depend on the query's column list being in exactly the order they read,
 * while the writers depend only on names. None of the writers includes _id, so inserts do not set
 * it from the object and updates leave it unchanged. writeChannels builds the default channel list
 * from ChannelDefaults.
 */
package com.bravaro.pctechandroid.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import de.elnelor.model.CacheImages;
import de.elnelor.model.Category;
import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.ArrayList;
import java.util.List;

public class RepositoryHelper {

    /**
     * Reads columns 0 to 3 as id, cache name, item foreign key and source URL; the cursor must
     * already be positioned on a row.
     */
    public static CacheImages cursorToCacheImages(Cursor cursor) {
        CacheImages cacheImages = new CacheImages();
        cacheImages.setId(cursor.getLong(0));
        cacheImages.setCacheName(cursor.getString(1));
        cacheImages.setFkItemId(cursor.getLong(2));
        cacheImages.setUrlSourceAddress(cursor.getString(3));
        return cacheImages;
    }

    /**
     * Expects the id, name and item foreign key in columns 0, 1 and 2.
     */
    public static Category cursorToCategory(Cursor cursor) {
        Category category = new Category();
        category.setId(cursor.getLong(0));
        category.setName(cursor.getString(1));
        category.setFkItemId(cursor.getLong(2));
        return category;
    }

    /**
     * Expects eleven columns in this order, with columns 4, 6 and 10 read as longs. Changing the
     * query's column list without changing these indexes shifts every field after the change.
     */
    public static Channel cursorToChannel(Cursor cursor) {
        Channel channel = new Channel();
        channel.setId(cursor.getLong(0));
        channel.setTitle(cursor.getString(1));
        channel.setLink(cursor.getString(2));
        channel.setDescription(cursor.getString(3));
        channel.setLastBuildDate(cursor.getLong(4));
        channel.setUpdatePeriod(cursor.getString(5));
        channel.setUpdateFrequency(cursor.getLong(6));
        channel.setGenerator(cursor.getString(7));
        channel.setRssUrl(cursor.getString(8));
        channel.setName(cursor.getString(9));
        channel.setLastLoadDate(cursor.getLong(10));
        return channel;
    }

    /**
     * Expects twelve columns in this order, with pubDate in column 4 and the channel foreign key
     * in column 9 read as longs.
     */
    public static Item cursorToItem(Cursor cursor) {
        Item item = new Item();
        item.setId(cursor.getLong(0));
        item.setTitle(cursor.getString(1));
        item.setLink(cursor.getString(2));
        item.setComments(cursor.getString(3));
        item.setPubDate(cursor.getLong(4));
        item.setDescription(cursor.getString(5));
        item.setContentEncoded(cursor.getString(6));
        item.setSlashComments(cursor.getString(7));
        item.setWfwComments(cursor.getString(8));
        item.setFkChannelId(cursor.getLong(9));
        item.setGuid(cursor.getString(10));
        item.setDcCreator(cursor.getString(11));
        return item;
    }

    /**
     * Writes three columns by name; the order of the put calls does not matter because
     * ContentValues maps names to values.
     */
    public static ContentValues putCacheImageInContent(CacheImages cacheImage) {
        ContentValues values = new ContentValues();
        values.put("cachename", cacheImage.getCacheName());
        values.put("fkitemid", cacheImage.getFkItemId());
        values.put("urlsourceaddress", cacheImage.getUrlSourceAddress());
        return values;
    }

    public static ContentValues putCategoryInContent(Category category) {
        ContentValues values = new ContentValues();
        values.put("name", category.getName());
        values.put("fkitemid", category.getFkItemId());
        return values;
    }

    /**
     * Writes ten columns, every channel field except the id, and a null field becomes NULL, so
     * updateChannel replaces the whole row.
     */
    public static ContentValues putChannelInContent(Channel channel) {
        ContentValues values = new ContentValues();
        values.put("title", channel.getTitle());
        values.put("description", channel.getDescription());
        values.put("link", channel.getLink());
        values.put("lastbuilddate", channel.getLastBuildDate());
        values.put("updatefrequency", channel.getUpdateFrequency());
        values.put("updateperiod", channel.getUpdatePeriod());
        values.put("generator", channel.getGenerator());
        values.put("name", channel.getName());
        values.put("rssurl", channel.getRssUrl());
        values.put("lastloaddate", channel.getLastLoadDate());
        return values;
    }

    /**
     * Writes eleven columns, every item field except the id.
     */
    public static ContentValues putItemsInContent(Item item) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("comments", item.getComments());
        values.put("contentencoded", item.getContentEncoded());
        values.put("dccreator", item.getDcCreator());
        values.put("description", item.getDescription());
        values.put("fkchannelid", item.getFkChannelId());
        values.put("guid", item.getGuid());
        values.put("link", item.getLink());
        values.put("pubdate", item.getPubDate());
        values.put("slashcomments", item.getSlashComments());
        values.put("wfwcomments", item.getWfwComments());
        return values;
    }

    /**
     * Reads a three-column summary row, with id in column 0, title in 1 and pubDate in 2; every
     * other Item field keeps whatever the Item constructor gives it.
     */
    public static Item summaryCursorToItem(Cursor cursor) {
        Item summaryItem = new Item();
        summaryItem.setId(cursor.getLong(0));
        summaryItem.setTitle(cursor.getString(1));
        summaryItem.setPubDate(cursor.getLong(2));
        return summaryItem;
    }

    //Build the list of default channels
    public static List<Channel> writeChannels() {
        // Returns seven channels in the order Main, Telecom, Business, Features, Mobile,
        // Social-Media, Saved Articles, which differs from ChannelDefaults.CHANNELS; the test
        // channel is not included.
        List<Channel> newChannels = new ArrayList<Channel>();
        Channel mainChannel = new Channel();
        mainChannel.setName(ChannelDefaults.MAIN_CHANNEL);
        mainChannel.setRssUrl(ChannelDefaults.MAIN_CHANNEL_URL);
        newChannels.add(mainChannel);

        Channel newsChannel = new Channel();
        newsChannel.setName(ChannelDefaults.NEWS_CHANNEL);
        newsChannel.setRssUrl(ChannelDefaults.NEWS_CHANNEL_URL);
        newChannels.add(newsChannel);

        Channel businessChannel = new Channel();
        businessChannel.setName(ChannelDefaults.BUSINESS_CHANNEL);
        businessChannel.setRssUrl(ChannelDefaults.BUSINESS_CHANNEL_URL);
        newChannels.add(businessChannel);

        Channel featureChannel = new Channel();
        featureChannel.setName(ChannelDefaults.FEATURES_CHANNEL);
        featureChannel.setRssUrl(ChannelDefaults.FEATURES_CHANNEL_URL);
        newChannels.add(featureChannel);

        Channel mobileChannel = new Channel();
        mobileChannel.setName(ChannelDefaults.MOBILE_CHANNEL);
        mobileChannel.setRssUrl(ChannelDefaults.MOBILE_CHANNEL_URL);
        newChannels.add(mobileChannel);

        Channel socialMediaChannel = new Channel();
        socialMediaChannel.setName(ChannelDefaults.SOCIAL_MEDIA_CHANNEL);
        socialMediaChannel.setRssUrl(ChannelDefaults.SOCIAL_MEDIA_CHANNEL_URL);
        newChannels.add(socialMediaChannel);

        // Saved Articles gets a name but no RSS URL, so its rssUrl stays unset.
        Channel savedArticles = new Channel();
        savedArticles.setName(ChannelDefaults.SAVED_ITEMS);
        newChannels.add(savedArticles);
        return newChannels;
    }

}
