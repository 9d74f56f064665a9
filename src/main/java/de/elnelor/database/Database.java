/*
 * Opens the app's SQLite database through the platform helper and builds its five tables from the
 * SQL strings each table interface holds. On first open onCreate runs every CREATE statement. When
 * an older stored version is found, onUpgrade drops all five tables and recreates them, so every
 * stored row is lost.
 */
package de.elnelor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import de.elnelor.database.tables.CacheImagesTable;
import de.elnelor.database.tables.CategoryTable;
import de.elnelor.database.tables.ChannelTable;
import de.elnelor.database.tables.ItemTable;
import de.elnelor.database.tables.SearchedValuesTable;

public class Database extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "mdsdacpdatabase.db";

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases, which here
	 * wipes and rebuilds all tables.
	 */
	private static final int DATABASE_VERSION = 4;

	public Database(final Context context) {
		// The null factory selects the default cursor factory; the file is opened or created
		// lazily, on the first readable or writable database request.
		super(context, Database.DATABASE_NAME, null, Database.DATABASE_VERSION);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// These CREATE statements lack IF NOT EXISTS, so they need tables that are absent, as on
		// first creation or right after the drops.
		db.execSQL(ChannelTable.SQL_CREATE);
		db.execSQL(ItemTable.SQL_CREATE);
		db.execSQL(CategoryTable.SQL_CREATE);
		db.execSQL(CacheImagesTable.SQL_CREATE);
		db.execSQL(SearchedValuesTable.SQL_CREATE);
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		// oldVersion and newVersion are ignored, so every upgrade path, e.g. 3 to 4, takes the
		// same drop-and-recreate route.
		onUpgradeDropTablesAndCreate(db);
	}

	/**
	 * Removes and recreates tables.
	 * 
	 * @param db
	 *            The database.
	 */
	private final void onUpgradeDropTablesAndCreate(final SQLiteDatabase db) {
		// IF EXISTS lets this run even when an older schema never had this table.
		db.execSQL(ChannelTable.SQL_DROP);
		db.execSQL(ItemTable.SQL_DROP);
		db.execSQL(CategoryTable.SQL_DROP);
		db.execSQL(CacheImagesTable.SQL_DROP);
		db.execSQL(SearchedValuesTable.SQL_DROP);
		// Reusing onCreate keeps one table list for fresh installs and upgrades.
		onCreate(db);
	}
}
