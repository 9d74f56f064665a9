/*
 * Exposes five SQLite tables (channel, item, category, cacheimages, searchedvalues) through
 * content URIs, where each table is reachable either as a whole-table path or as a path ending in
 * a numeric row id. A static UriMatcher turns each URI into one of ten codes, and getType, insert,
 * update, delete and query switch on that code to choose the table and, for id paths, the row.
 * Writes run inside a transaction on the writable connection from the Database helper made in
 * onCreate, and changes are announced through the ContentResolver. query registers the request URI
 * on its cursor so that those announcements reach readers. onCreate must run before the other
 * methods because they all use the db field it sets.
 */
package de.elnelor.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import de.elnelor.database.Database;
import de.elnelor.database.tables.CacheImagesTable;
import de.elnelor.database.tables.CategoryTable;
import de.elnelor.database.tables.ChannelTable;
import de.elnelor.database.tables.ItemTable;
import de.elnelor.database.tables.SearchedValuesTable;

/**
 * Content provider for channels, items, categories, cached images and searched values.
 */
public class Provider extends ContentProvider {

	/**
	 * Log tag; only insert logs, when it swallows an exception.
	 */
	private static final String TAG = "de.elnelor.contentprovider.Provider";

	// Authority
	public static final String AUTHORITY = "de.elnelor.provider.defaultname";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	// Channel table
	public static final class ChannelContent implements BaseColumns {

		/**
		 * Path segment after the authority, registered both alone and as "channel/#" in the
		 * matcher below.
		 */
		public static final String CONTENT_PATH = "channel";
		/**
		 * getType returns this for the whole-table URI and CONTENT_ITEM_TYPE for the single-row
		 * URI.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.elnelor.channel";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.elnelor.channel";
		public static final String[] ALL_COLUMNS = ChannelTable.ALL_COLUMNS;

	}

	/**
	 * insert appends the new row id to this, so row 42 becomes .../channel/42.
	 */
	public static final Uri CHANNEL_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, ChannelContent.CONTENT_PATH);

	// Item table
	public static final class ItemContent implements BaseColumns {

		public static final String CONTENT_PATH = "item";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.elnelor.item";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.elnelor.item";
		public static final String[] ALL_COLUMNS = ItemTable.ALL_COLUMNS;

	}

	public static final Uri ITEM_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, ItemContent.CONTENT_PATH);

	// Category table
	public static final class CategoryContent implements BaseColumns {

		public static final String CONTENT_PATH = "category";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.elnelor.category";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.elnelor.category";
		public static final String[] ALL_COLUMNS = CategoryTable.ALL_COLUMNS;

	}

	public static final Uri CATEGORY_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CategoryContent.CONTENT_PATH);

	// CacheImages table
	public static final class CacheImagesContent implements BaseColumns {

		public static final String CONTENT_PATH = "cacheimages";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.elnelor.cacheimages";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.elnelor.cacheimages";
		public static final String[] ALL_COLUMNS = CacheImagesTable.ALL_COLUMNS;

	}

	public static final Uri CACHEIMAGES_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, CacheImagesContent.CONTENT_PATH);

	// SearchedValues table
	public static final class SearchedValuesContent implements BaseColumns {

		public static final String CONTENT_PATH = "searchedvalues";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.elnelor.searchedvalues";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.elnelor.searchedvalues";
		public static final String[] ALL_COLUMNS = SearchedValuesTable.ALL_COLUMNS;

	}

	public static final Uri SEARCHEDVALUES_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, SearchedValuesContent.CONTENT_PATH);

	// database connection
	private Database db;

	// used for the UriMatcher
	private static final int CHANNEL_DIR = 0;
	/**
	 * Codes come in pairs: the even one is the whole table, and the odd one (even plus one) is a
	 * single row of that table.
	 */
	private static final int CHANNEL_ID = 1;

	private static final int ITEM_DIR = 2;
	private static final int ITEM_ID = 3;

	private static final int CATEGORY_DIR = 4;
	private static final int CATEGORY_ID = 5;

	private static final int CACHEIMAGES_DIR = 6;
	private static final int CACHEIMAGES_ID = 7;

	private static final int SEARCHEDVALUES_DIR = 8;
	private static final int SEARCHEDVALUES_ID = 9;

	private static final UriMatcher URI_MATCHER;

	// prepare the UriMatcher
	static {
		// NO_MATCH is returned for unregistered URIs, so every switch below falls to its throwing
		// default.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, ChannelContent.CONTENT_PATH, CHANNEL_DIR);
		// "#" matches only a numeric segment, so a URI such as channel/abc is not matched and is
		// rejected.
		URI_MATCHER.addURI(AUTHORITY, ChannelContent.CONTENT_PATH + "/#", CHANNEL_ID);
		URI_MATCHER.addURI(AUTHORITY, ItemContent.CONTENT_PATH, ITEM_DIR);
		URI_MATCHER.addURI(AUTHORITY, ItemContent.CONTENT_PATH + "/#", ITEM_ID);
		URI_MATCHER.addURI(AUTHORITY, CategoryContent.CONTENT_PATH, CATEGORY_DIR);
		URI_MATCHER.addURI(AUTHORITY, CategoryContent.CONTENT_PATH + "/#", CATEGORY_ID);
		URI_MATCHER.addURI(AUTHORITY, CacheImagesContent.CONTENT_PATH, CACHEIMAGES_DIR);
		URI_MATCHER.addURI(AUTHORITY, CacheImagesContent.CONTENT_PATH + "/#", CACHEIMAGES_ID);
		URI_MATCHER.addURI(AUTHORITY, SearchedValuesContent.CONTENT_PATH, SEARCHEDVALUES_DIR);
		URI_MATCHER.addURI(AUTHORITY, SearchedValuesContent.CONTENT_PATH + "/#", SEARCHEDVALUES_ID);
	}

	@Override
	public final boolean onCreate() {
		// Only builds the helper; each operation asks it for a connection when it runs. Returning
		// true reports the provider as loaded.
		db = new Database(getContext());
		return true;
	}

	@Override
	public final String getType(Uri uri) {
		// Every matched code returns, so only NO_MATCH reaches the throw after the switch.
		switch (URI_MATCHER.match(uri)) {
		// Channel
		case CHANNEL_DIR:
			return ChannelContent.CONTENT_TYPE;
		case CHANNEL_ID:
			return ChannelContent.CONTENT_ITEM_TYPE;
			// Item
		case ITEM_DIR:
			return ItemContent.CONTENT_TYPE;
		case ITEM_ID:
			return ItemContent.CONTENT_ITEM_TYPE;
			// Category
		case CATEGORY_DIR:
			return CategoryContent.CONTENT_TYPE;
		case CATEGORY_ID:
			return CategoryContent.CONTENT_ITEM_TYPE;
			// CacheImages
		case CACHEIMAGES_DIR:
			return CacheImagesContent.CONTENT_TYPE;
		case CACHEIMAGES_ID:
			return CacheImagesContent.CONTENT_ITEM_TYPE;
			// SearchedValues
		case SEARCHEDVALUES_DIR:
			return SearchedValuesContent.CONTENT_TYPE;
		case SEARCHEDVALUES_ID:
			return SearchedValuesContent.CONTENT_ITEM_TYPE;

		}
		throw new IllegalArgumentException("Unsupported URI: " + uri);
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {

		// The transaction and the connection span the whole switch, so every branch ends in the
		// finally block below.
		SQLiteDatabase dbConnection = db.getWritableDatabase();

		try {
			dbConnection.beginTransaction();

			long id;
			Uri newContent;
			switch (URI_MATCHER.match(uri)) {
			// Channel
			case CHANNEL_DIR:
			case CHANNEL_ID:
				// Both the table and the row URI insert into the table, and any id in the URI is
				// ignored. insertOrThrow throws on failure instead of returning -1, so the catch
				// below handles it.
				id = dbConnection.insertOrThrow("channel", null, values);
				// The returned URI carries the generated row id, e.g. .../channel/42 for id 42.
				newContent = ContentUris.withAppendedId(CHANNEL_CONTENT_URI, id);
				// Observers are told of the new row before setTransactionSuccessful and
				// endTransaction run.
				getContext().getContentResolver().notifyChange(newContent, null);
				// Marks the work to be committed; endTransaction in finally then commits it, and
				// without this call it rolls back.
				dbConnection.setTransactionSuccessful();
				return newContent;
				// Item
			case ITEM_DIR:
			case ITEM_ID:
				id = dbConnection.insertOrThrow("item", null, values);
				newContent = ContentUris.withAppendedId(ITEM_CONTENT_URI, id);
				getContext().getContentResolver().notifyChange(newContent, null);
				dbConnection.setTransactionSuccessful();
				return newContent;
				// Category
			case CATEGORY_DIR:
			case CATEGORY_ID:
				id = dbConnection.insertOrThrow("category", null, values);
				newContent = ContentUris.withAppendedId(CATEGORY_CONTENT_URI, id);
				getContext().getContentResolver().notifyChange(newContent, null);
				dbConnection.setTransactionSuccessful();
				return newContent;
				// CacheImages
			case CACHEIMAGES_DIR:
			case CACHEIMAGES_ID:
				id = dbConnection.insertOrThrow("cacheimages", null, values);
				newContent = ContentUris.withAppendedId(CACHEIMAGES_CONTENT_URI, id);
				getContext().getContentResolver().notifyChange(newContent, null);
				dbConnection.setTransactionSuccessful();
				return newContent;
				// SearchedValues
			case SEARCHEDVALUES_DIR:
			case SEARCHEDVALUES_ID:
				id = dbConnection.insertOrThrow("searchedvalues", null, values);
				newContent = ContentUris.withAppendedId(SEARCHEDVALUES_CONTENT_URI, id);
				getContext().getContentResolver().notifyChange(newContent, null);
				dbConnection.setTransactionSuccessful();
				return newContent;
			default:
				// Thrown inside the try, so the catch turns an unsupported URI into a logged null,
				// not an exception for the caller.
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}
		} catch (Exception e) {
			// Any failure, including a constraint violation or an unknown URI, is logged and
			// reported to the caller only as a null result.
			Log.e(TAG, "Insert Exception", e);
			return null;
		} finally {
			// Runs on every path and closes the transaction that beginTransaction opened.
			dbConnection.endTransaction();
		}

	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		SQLiteDatabase dbConnection = db.getWritableDatabase();
		// Assigned on every path that completes the switch; the default throws, so no read of an
		// unset value is possible.
		int rowsUpdated;

		try {
			dbConnection.beginTransaction();
			switch (URI_MATCHER.match(uri)) {
			// Channel
			case CHANNEL_DIR:
				// Whole-table update uses the caller's selection as given, so a null selection
				// updates every row.
				rowsUpdated = dbConnection.update("channel", values, selection, selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			case CHANNEL_ID:
				// Read the requested ID (always the last segment)
				Long channel_id = ContentUris.parseId(uri);
				// The id condition is ANDed with the caller's selection, which is wrapped in
				// parentheses so that an OR inside it cannot widen the match. For .../channel/7
				// with "title=?", the clause is "_id=7 AND (title=?)", and selectionArgs bind only
				// the caller's placeholders.
				rowsUpdated = dbConnection.update("channel", values,
						BaseColumns._ID + "=" + channel_id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"),
						selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;

			// Item
			case ITEM_DIR:
				rowsUpdated = dbConnection.update("item", values, selection, selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			case ITEM_ID:
				// Read the requested ID (always the last segment)
				Long item_id = ContentUris.parseId(uri);
				rowsUpdated = dbConnection.update("item", values,
						BaseColumns._ID + "=" + item_id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"),
						selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;

			// Category
			case CATEGORY_DIR:
				rowsUpdated = dbConnection.update("category", values, selection, selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			case CATEGORY_ID:
				// Read the requested ID (always the last segment)
				Long category_id = ContentUris.parseId(uri);
				// Update category
				rowsUpdated = dbConnection.update("category", values,
						BaseColumns._ID + "=" + category_id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"),
						selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;

			// CacheImages
			case CACHEIMAGES_DIR:
				rowsUpdated = dbConnection.update("cacheimages", values, selection, selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			case CACHEIMAGES_ID:
				// Read the requested ID (always the last segment)
				Long cacheimages_id = ContentUris.parseId(uri);
				rowsUpdated = dbConnection.update("cacheimages", values,
						BaseColumns._ID + "=" + cacheimages_id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"),
						selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;

			// SearchedValues
			case SEARCHEDVALUES_DIR:
				rowsUpdated = dbConnection.update("searchedvalues", values, selection, selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			case SEARCHEDVALUES_ID:
				// Read the requested ID (always the last segment)
				Long searchedvalues_id = ContentUris.parseId(uri);
				rowsUpdated = dbConnection.update("searchedvalues", values,
						BaseColumns._ID + "=" + searchedvalues_id
								+ (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"), selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			default:
				// No catch here, so this reaches the caller; finally still ends the transaction,
				// which rolls back because it was never marked successful.
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}

		} finally {
			dbConnection.endTransaction();
		}

		// Notification is sent only when rows changed, and for the URI as the caller gave it,
		// after the transaction has ended.
		if (rowsUpdated > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowsUpdated;
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {

		// Same structure as update: one transaction, and no catch, so exceptions reach the caller
		// after endTransaction.
		SQLiteDatabase dbConnection = db.getWritableDatabase();
		int rowsDeleted;

		try {

			dbConnection.beginTransaction();
			switch (URI_MATCHER.match(uri)) {
			// Channel
			case CHANNEL_DIR:
				// Whole-table delete passes the caller's selection through, so a null selection
				// deletes every row.
				rowsDeleted = dbConnection.delete("channel", selection, selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			case CHANNEL_ID:
				// Row delete ignores the caller's selection and arguments. The id is path segment
				// 1 (for .../channel/5 the segments are "channel" and "5") and is bound as an
				// argument.
				rowsDeleted = dbConnection.delete("channel", BaseColumns._ID + "=?", new String[] { uri.getPathSegments().get(1) });
				dbConnection.setTransactionSuccessful();
				break;
			// Item
			case ITEM_DIR:
				rowsDeleted = dbConnection.delete("item", selection, selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			case ITEM_ID:
				rowsDeleted = dbConnection.delete("item", BaseColumns._ID + "=?", new String[] { uri.getPathSegments().get(1) });
				dbConnection.setTransactionSuccessful();
				break;
			// Category
			case CATEGORY_DIR:
				rowsDeleted = dbConnection.delete("category", selection, selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			case CATEGORY_ID:
				rowsDeleted = dbConnection
						.delete("category", BaseColumns._ID + "=?", new String[] { uri.getPathSegments().get(1) });
				dbConnection.setTransactionSuccessful();
				break;
			// CacheImages
			case CACHEIMAGES_DIR:
				rowsDeleted = dbConnection.delete("cacheimages", selection, selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			case CACHEIMAGES_ID:
				rowsDeleted = dbConnection.delete("cacheimages", BaseColumns._ID + "=?",
						new String[] { uri.getPathSegments().get(1) });
				dbConnection.setTransactionSuccessful();
				break;
			// SearchedValues
			case SEARCHEDVALUES_DIR:
				rowsDeleted = dbConnection.delete("searchedvalues", selection, selectionArgs);
				dbConnection.setTransactionSuccessful();
				break;
			case SEARCHEDVALUES_ID:
				rowsDeleted = dbConnection.delete("searchedvalues", BaseColumns._ID + "=?",
						new String[] { uri.getPathSegments().get(1) });
				dbConnection.setTransactionSuccessful();
				break;
			default:
				// As in update, the unmatched URI propagates and the empty transaction rolls back.
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}
		} finally {
			dbConnection.endTransaction();
		}
		// Observers are notified only when at least one row was removed.
		if (rowsDeleted > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowsDeleted;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// The builder collects the table and any row restriction chosen in the switch, and then
		// runs one query.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Reads need only the readable connection and take no transaction.
		SQLiteDatabase dbConnection = db.getReadableDatabase();

		// the *_ID cases restrict to the requested row and fall through to set the table
		switch (URI_MATCHER.match(uri)) {
		// Channel
		case CHANNEL_ID:
			// No break: after adding the row condition, control falls into CHANNEL_DIR to set the
			// table. The "#" pattern ensures the segment is numeric before it is concatenated. The
			// builder combines this condition with the caller's selection.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
		case CHANNEL_DIR:
			qb.setTables("channel");
			break;
		// Item
		case ITEM_ID:
			// Same row restriction and fall-through as for channel.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
		case ITEM_DIR:
			qb.setTables("item");
			break;
		// Category
		case CATEGORY_ID:
			// Same row restriction and fall-through as for channel.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
		case CATEGORY_DIR:
			qb.setTables("category");
			break;
		// CacheImages
		case CACHEIMAGES_ID:
			// Same row restriction and fall-through as for channel.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
		case CACHEIMAGES_DIR:
			qb.setTables("cacheimages");
			break;
		// SearchedValues
		case SEARCHEDVALUES_ID:
			// Same row restriction and fall-through as for channel.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
		case SEARCHEDVALUES_DIR:
			qb.setTables("searchedvalues");
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI:" + uri);
		}

		// No grouping or having clause; projection, selection, arguments and sort order come from
		// the caller unchanged.
		Cursor cursor = qb.query(dbConnection, projection, selection, selectionArgs, null, null, sortOrder);

		// Ties the cursor to the request URI, so notifyChange calls from the writes above can tell
		// its users to reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

}
