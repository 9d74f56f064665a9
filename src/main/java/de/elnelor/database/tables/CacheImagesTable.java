/*
 * Holds the column names, by-id clause, column list and SQL for the cacheimages table, whose rows
 * tie a cache name and source URL to an item id and a category id.
 */
package de.elnelor.database.tables;

public interface CacheImagesTable {
  String TABLE_NAME = "cacheimages";

  String ID = "_id";
  String CACHENAME = "cachename";
  String FKITEMID = "fkitemid";
  String URLSOURCEADDRESS = "urlsourceaddress";
  String FKCATEGORYID = "fkcategoryid";

  String WHERE_ID_EQUALS = ID + "=?";

  String[] ALL_COLUMNS = { ID, CACHENAME, FKITEMID, URLSOURCEADDRESS, FKCATEGORYID };

  String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " ( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
          + CACHENAME + " TEXT," + FKITEMID + " INTEGER," + URLSOURCEADDRESS + " TEXT," + FKCATEGORYID
          + " INTEGER )";

  /**
   * Placeholders bind in order: cache name, item id, source address, category id. _id is left out
   * so AUTOINCREMENT assigns it.
   */
  String SQL_INSERT = "INSERT INTO " + TABLE_NAME + " (" + CACHENAME + "," + FKITEMID + "," + URLSOURCEADDRESS + ","
          + FKCATEGORYID + ") VALUES ( ?, ?, ?, ? )";

  String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
