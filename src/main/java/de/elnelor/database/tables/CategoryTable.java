/*
 * Defines the category table, whose rows pair a name with an item id, plus its create, insert and
 * drop SQL.
 */
package de.elnelor.database.tables;

public interface CategoryTable {
  String TABLE_NAME = "category";

  String ID = "_id";
  String NAME = "name";
  String FKITEMID = "fkitemid";

  String WHERE_ID_EQUALS = ID + "=?";

  String[] ALL_COLUMNS = { ID, NAME, FKITEMID };

  String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " ( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
          + NAME + " TEXT," + FKITEMID + " INTEGER )";

  /**
   * _id is omitted so SQLite assigns it.
   */
  String SQL_INSERT = "INSERT INTO " + TABLE_NAME + " (" + NAME + "," + FKITEMID + ") VALUES ( ?, ? )";

  String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
