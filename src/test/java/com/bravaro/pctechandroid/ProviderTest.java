/*
 * Drives the content provider through the app's ContentResolver. It covers insert, query, update
 * and delete on the channel table, both by row URI and by selection, the MIME types for each table
 * and row, and what an unmatched URI does. Rows are inserted with only a name value and are
 * deleted again, so the tables end empty.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import de.elnelor.contentprovider.Provider;

import org.junit.Test;

public class ProviderTest extends AppFixture {

    private ContentResolver resolver() {
        return app.getContentResolver();
    }

    private Uri insert(Uri table, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return resolver().insert(table, values);
    }

    /**
     * Closes the cursor before returning the count; with no selection, the varargs give an empty
     * argument array.
     */
    private int count(Uri uri, String selection, String... args) {
        Cursor cursor = resolver().query(uri, null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void insertQueryUpdateAndDeleteByIdAndBySelection() {
        Uri first = insert(Provider.CHANNEL_CONTENT_URI, "First");
        Uri second = insert(Provider.CHANNEL_CONTENT_URI, "Second");
        // The returned URI is the table URI plus a numeric row id, so stripping the trailing
        // digits must give back the table URI.
        assertEquals(Provider.CHANNEL_CONTENT_URI, Uri.parse(first.toString().replaceAll("/\\d+$", "")));
        assertEquals(2, count(Provider.CHANNEL_CONTENT_URI, null));

        // A row URI limits the query to that id, so exactly one row returns even without a
        // selection.
        Cursor byId = resolver().query(second, new String[] {"name"}, null, null, null);
        byId.moveToFirst();
        assertEquals("Second", byId.getString(0));
        assertEquals(1, byId.getCount());
        byId.close();

        ContentValues renamed = new ContentValues();
        renamed.put("name", "Renamed");
        assertEquals(1, resolver().update(first, renamed, null, null));
        assertEquals(1, count(Provider.CHANNEL_CONTENT_URI, "name=?", "Renamed"));
        // The selection is applied together with the row id: second is not named First, so nothing
        // changes.
        assertEquals(0, resolver().update(second, renamed, "name=?", new String[] {"First"}));
        // On the table URI the selection alone picks the rows, so Second is renamed too, and both
        // rows are now named Renamed.
        assertEquals(1, resolver().update(Provider.CHANNEL_CONTENT_URI, renamed, "name=?", new String[] {"Second"}));

        // Deleting first by id leaves second as the only Renamed row, which the selection delete
        // then removes, bringing the count to 0.
        assertEquals(1, resolver().delete(first, null, null));
        assertEquals(1, resolver().delete(Provider.CHANNEL_CONTENT_URI, "name=?", new String[] {"Renamed"}));
        assertEquals(0, count(Provider.CHANNEL_CONTENT_URI, null));

        // The searched-values table takes the same name-only insert and row delete.
        Uri searched = insert(Provider.SEARCHEDVALUES_CONTENT_URI, "fibre");
        assertEquals(1, count(Provider.SEARCHEDVALUES_CONTENT_URI, null));
        assertEquals(1, resolver().delete(searched, null, null));
    }

    @Test
    public void getTypeNamesEachTableAndRow() {
        Uri[] tables = {Provider.CHANNEL_CONTENT_URI, Provider.ITEM_CONTENT_URI, Provider.CATEGORY_CONTENT_URI,
                Provider.CACHEIMAGES_CONTENT_URI, Provider.SEARCHEDVALUES_CONTENT_URI};
        String[] names = {"channel", "item", "category", "cacheimages", "searchedvalues"};
        for (int i = 0; i < tables.length; i++) {
            // The table URI gets the dir type and a row URI gets the item type; the appended id 3
            // has no matching row and is needed only for its form.
            assertEquals("vnd.android.cursor.dir/vnd.elnelor." + names[i], resolver().getType(tables[i]));
            assertEquals("vnd.android.cursor.item/vnd.elnelor." + names[i], resolver().getType(ContentUris.withAppendedId(tables[i], 3)));
        }
    }

    @Test
    public void anUnknownUriInsertsNothingAndFailsTheOtherCalls() {
        // The path is under the provider's authority but matches no table.
        Uri unknown = Uri.withAppendedPath(Provider.AUTHORITY_URI, "unknown");
        // Insert answers an unknown URI with null, while every other call throws
        // IllegalArgumentException.
        assertNull(insert(unknown, "x"));
        try {
            resolver().query(unknown, null, null, null, null);
            fail("query");
        } catch (IllegalArgumentException expected) {
            // expected
        }
        try {
            resolver().update(unknown, new ContentValues(), null, null);
            fail("update");
        } catch (IllegalArgumentException expected) {
            // expected
        }
        try {
            resolver().delete(unknown, null, null);
            fail("delete");
        } catch (IllegalArgumentException expected) {
            // expected
        }
        try {
            resolver().getType(unknown);
            fail("getType");
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }
}
