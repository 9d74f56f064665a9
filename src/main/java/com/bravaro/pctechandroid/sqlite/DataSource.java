/*
 * Wraps one writable SQLite database that stores feed channels, their items, and each item's
 * categories and cached images. The constructor builds the Database helper and immediately calls
 * open(), so the database field is set before any other method runs. Writes turn model objects
 * into ContentValues through RepositoryHelper. Reads walk a Cursor row by row and convert each row
 * back with RepositoryHelper's positional readers, so the column list passed to each query must
 * match the order those readers expect. Items point to their channel through fkchannelid, while
 * categories and cached images point to their item through fkitemid.
 */
package com.bravaro.pctechandroid.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.elnelor.database.Database;
import de.elnelor.database.tables.CacheImagesTable;
import de.elnelor.database.tables.CategoryTable;
import de.elnelor.database.tables.ChannelTable;
import de.elnelor.database.tables.ItemTable;
import de.elnelor.model.CacheImages;
import de.elnelor.model.Category;
import de.elnelor.model.Channel;
import de.elnelor.model.Item;

import java.util.ArrayList;
import java.util.List;

public class DataSource {
    private final String TAG = DataSource.class.getName();
    // Database fields
    private SQLiteDatabase database;
    private Database dbHelper;

    /**
     * Because the constructor opens the database, the object is usable at once, and any exception
     * thrown by open() propagates out of the constructor.
     */
    public DataSource(Context context) {
        dbHelper = new Database(context);
        open();
    }

    /**
     * Closes the helper, which closes the database it handed out; call open() again before using
     * this object afterwards.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert, and the log line is written in
     * either case; the other create methods behave the same way.
     */
    public long createCacheImages(CacheImages cacheImage) {
        ContentValues values = RepositoryHelper.putCacheImageInContent(cacheImage);
        long insertId = database.insert("cacheimages", null, values);
        Log.d(TAG, "CacheImage with name: " + cacheImage.getCacheName()
                + " has been created with id  " + insertId);
        return insertId;
    }

    public long createCategory(Category category) {
        ContentValues values = RepositoryHelper.putCategoryInContent(category);
        long insertId = database.insert("category", null, values);
        Log.d(TAG, "Category with name: " + category.getName()
                + " has been created with id  " + insertId);
        return insertId;
    }

    public long createChannel(Channel channel) {
        ContentValues values = RepositoryHelper.putChannelInContent(channel);
        long insertId = database.insert("channel", null, values);
        Log.d(TAG, channel.getName() + " has been created with id: " + insertId);
        return insertId;
    }

    public long createItem(Item item) {
        ContentValues values = RepositoryHelper.putItemsInContent(item);
        long insertId = database.insert("item", null, values);
        Log.d(TAG, "Item with title: " + item.getTitle()
                + " has been created with id  " + insertId);
        return insertId;
    }

    /**
     * Rows are matched by primary key only, and an object whose id is null was never stored, so
     * nothing is deleted. The long id is written straight into the where clause, for example "_id
     * = 42".
     */
    public void deleteCacheImage(CacheImages cacheImage) {
        if (cacheImage.getId() != null) {
            long id = cacheImage.getId();
            //Delete the Cache Image
            database.delete("cacheimages", "_id = "
                    + id, null);
            Log.d(TAG, "Deleted Cache Image with ID: " + id);
        }
    }

    /**
     * Same pattern as deleteCacheImage, applied to the category, channel and item tables.
     */
    public void deleteCategory(Category category) {
        if (category.getId() != null) {
            long id = category.getId();
            //Delete the Category
            database.delete("category", "_id = "
                    + id, null);
            Log.d(TAG, "Deleted Category with id: " + id);
        }
    }

    public void deleteChannel(Channel channel) {

        if (channel.getId() != null) {
            long id = channel.getId();
            //Delete the channel
            database.delete("channel", "_id = "
                    + id, null);
            Log.d(TAG, "Deleted Channel With Id: " + id);
        }
    }

    public void deleteItem(Item item) {
        if (item.getId() != null) {
            long id = item.getId();
            //Delete The item
            database.delete("item", "_id = "
                    + id, null);
            Log.d(TAG, "Deleted Channel With Id: " + id);
        }
    }

    /**
     * Returns every stored column of each item whose fkchannelid equals the channel's id, in the
     * order SQLite yields the rows; a null channel gives an empty list without a query.
     */
    public List<Item> getAllChannelItems(Channel channel) {
        List<Item> allChannelItems = new ArrayList<Item>();

        if (channel != null) {

            Cursor cursor = database.query("item",
                    ItemTable.ALL_COLUMNS, "fkchannelid=?",
                    new String[]{String.valueOf(channel.getId())}, null, null, null, null);

            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Item item = RepositoryHelper.cursorToItem(cursor);
                Log.d(TAG, "got item with id: " + item.getId());
                allChannelItems.add(item);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
            return allChannelItems;
        } else {
            return allChannelItems;
        }
    }

    /**
     * Reads only the summary columns, which summaryCursorToItem takes by position as id, title and
     * pubDate, so the returned items have only those three fields filled.
     */
    public List<Item> getAllChannelItemSummary(Channel channel) {
        List<Item> channelItems = new ArrayList<Item>();
        //Check if it is an actual channel
        if (channel != null) {
            Cursor cursor = database.query("item",
                    ItemTable.SUMMARY_COLUMNS, "fkchannelid=?",
                    new String[]{String.valueOf(channel.getId())}, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                //Convert the cursor to actual item to pass it to the adapter
                Item summaryItem = RepositoryHelper.summaryCursorToItem(cursor);
                Log.d(TAG, "Got summary item with id " + summaryItem.getId());
                channelItems.add(summaryItem);
                cursor.moveToNext();
            }
            //Close the cursor
            cursor.close();
            return channelItems;
        } else {
            return channelItems;
        }
    }

    /**
     * Loads every channel row with no filter or ordering. Any exception during the query or
     * conversion is printed and swallowed, so the caller gets the channels read before it,
     * possibly an empty list.
     */
    public List<Channel> getAllChannels() {

        List<Channel> channels = new ArrayList<Channel>();
        try {
            Cursor cursor = database.query("channel",
                    ChannelTable.ALL_COLUMNS, null, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Channel channel = RepositoryHelper.cursorToChannel(cursor);
                Log.d(TAG, "Channel got with id: " + channel.getId()
                        + " and name: " + channel.getName());
                channels.add(channel);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return channels;
    }

    /**
     * The item must not be null, because getId is called on it unconditionally; an item without an
     * id yields an empty list.
     */
    public List<CacheImages> getAllItemCacheImages(Item item) {
        List<CacheImages> allCacheImages = new ArrayList<CacheImages>();

        if (item.getId() != null) {

            Cursor cursor = database.query("cacheimages",
                    CacheImagesTable.ALL_COLUMNS, "fkitemid" +
                            " = " + item.getId(), null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CacheImages cacheImages = RepositoryHelper.cursorToCacheImages(cursor);
                Log.d(TAG, "got item with id: " + cacheImages.getId());
                allCacheImages.add(cacheImages);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
            return allCacheImages;
        } else {
            return allCacheImages;
        }

    }

    /**
     * Same shape as getAllItemCacheImages, but reads the category rows linked to the item through
     * fkitemid.
     */
    public List<Category> getAllItemCategory(Item item) {
        List<Category> allCategory = new ArrayList<Category>();

        if (item.getId() != null) {

            Cursor cursor = database.query("category",
                    CategoryTable.ALL_COLUMNS, "fkitemid" +
                            " = " + item.getId(), null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Category category = RepositoryHelper.cursorToCategory(cursor);
                Log.d(TAG, "got category with id: " + category.getId());
                allCategory.add(category);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
            return allCategory;
        } else {
            return allCategory;
        }

    }

    /**
     * Filters on fkcategoryid and takes a raw id, so there is no null check; when no row matches,
     * the result is an empty list.
     */
    public List<CacheImages> getCategoryCacheImages(long categoryId) {
        List<CacheImages> allCacheImages = new ArrayList<CacheImages>();

        Cursor cursor = database.query("cacheimages",
                CacheImagesTable.ALL_COLUMNS, "fkcategoryid" +
                        " = " + categoryId, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CacheImages cacheImages = RepositoryHelper.cursorToCacheImages(cursor);
            allCacheImages.add(cacheImages);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return allCacheImages;
    }

    //* Start Convenience Methods Methods **//

    public Channel getChannelBasedOnId(long channelId) {
        Channel channel = null;
        Cursor cursor = database.query("channel",
                ChannelTable.ALL_COLUMNS, "_id=?",
                new String[]{String.valueOf(channelId)}, null, null, null);

        cursor.moveToFirst();
        // If no row matches, channel stays null and null is returned, so callers must check for
        // it.
        while (!cursor.isAfterLast()) {
            channel = RepositoryHelper.cursorToChannel(cursor);
            Log.d(TAG, "Channel got with id: " + channel.getId()
                    + " and name: " + channel.getName());
            cursor.moveToNext();
        }

        cursor.close();
        return channel;
    }

    /**
     * Looks a channel up by its name column, such as ChannelDefaults.MAIN_CHANNEL. If several rows
     * share the name, each overwrites the previous one, so the last row SQLite yields is returned;
     * no match gives null.
     */
    public Channel getChannelBasedOnName(String channelName) {
        Channel channel = null;
        Cursor cursor = database.query("channel",
                ChannelTable.ALL_COLUMNS, "name=?",
                new String[]{channelName}, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            channel = RepositoryHelper.cursorToChannel(cursor);
            Log.d(TAG, "Channel got with id: " + channel.getId()
                    + " and name: " + channel.getName());
            cursor.moveToNext();
        }

        cursor.close();
        return channel;
    }

    /**
     * Returns the full item for an id, or null when no row has it.
     */
    public Item getItemBasedOnId(long itemId) {
        Item item = null;
        Cursor cursor = database.query("item",
                ItemTable.ALL_COLUMNS, "_id=?",
                new String[]{String.valueOf(itemId)}, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            item = RepositoryHelper.cursorToItem(cursor);
            Log.d(TAG, "Item has been got with id: " + item.getId()
                    + " and title: " + item.getTitle());
            cursor.moveToNext();
        }

        cursor.close();
        return item;
    }

    //* End Convenience Methods Methods **//

    public void open() throws SQLException {
        // Called by the constructor; after close(), calling it again gives the other methods a
        // usable database.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Rewrites every channel column from the object for the row with the channel's id, and a null
     * field is written as NULL. Returns true only when at least one row changed, while a channel
     * with no id or an id with no row gives false.
     */
    public boolean updateChannel(Channel channel) {
        boolean updated = false;
        //Check if the channel has an Id
        if (channel.getId() != null) {
            ContentValues values = RepositoryHelper.putChannelInContent(channel);
            long id = channel.getId();
            if (database.update("channel", values, "_id"
                    + " = " + id, null) > 0) {
                Log.d(TAG, "Update channel with Id: " + id);
                updated = true;
            } else {
                Log.d(TAG, "Failed to Update Channel");
                updated = false;
            }
        }
        return updated;
    }

    /**
     * Same contract as updateChannel, applied to the item table: all item columns are overwritten
     * from the object, and the result tells whether any row changed.
     */
    public boolean updateItem(Item item) {
        boolean updated = false;
        //Check if the item has an Id
        if (item.getId() != null) {
            ContentValues values = RepositoryHelper.putItemsInContent(item);
            long id = item.getId();
            if (database.update("item", values, "_id"
                    + " = " + id, null) > 0) {
                Log.d(TAG, "Updated item with id: " + id);
                updated = true;
            } else {
                Log.d(TAG, "Failed to update item");
                updated = false;
            }
        }
        return updated;
    }
}
