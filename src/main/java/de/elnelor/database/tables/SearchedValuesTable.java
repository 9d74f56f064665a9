/*
 * Defines the searchedvalues table, which has one text column, and its SQL. The explicit public
 * static final modifiers and the interface-qualified names change nothing, since interface fields
 * carry these implicitly.
 */
package de.elnelor.database.tables;

public interface SearchedValuesTable {
  public static final String TABLE_NAME = "searchedvalues";

  public static final String ID = "_id";
  public static final String NAME = "name";

  public static final String WHERE_ID_EQUALS = ID + "=?";

  public static final String[] ALL_COLUMNS = { ID, NAME };

  public static final String SQL_CREATE = "CREATE TABLE " + SearchedValuesTable.TABLE_NAME + " ( "
          + SearchedValuesTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + SearchedValuesTable.NAME
          + " TEXT )";

  /**
   * Only name is bound; _id comes from AUTOINCREMENT.
   */
  public static final String SQL_INSERT = "INSERT INTO " + SearchedValuesTable.TABLE_NAME + " ("
          + SearchedValuesTable.NAME + ") VALUES ( ? )";

  public static final String SQL_DROP = "DROP TABLE IF EXISTS " + SearchedValuesTable.TABLE_NAME;
}
