/*
 * Defines the channel table's twelve columns and the SQL that Database uses to create and drop it,
 * along with an insert statement and a by-id where clause.
 */
package de.elnelor.database.tables;

public interface ChannelTable {
  String TABLE_NAME = "channel";

  String ID = "_id";
  String TITLE = "title";
  String LINK = "link";
  String DESCRIPTION = "description";
  String LASTBUILDDATE = "lastbuilddate";
  String UPDATEPERIOD = "updateperiod";
  String UPDATEFREQUENCY = "updatefrequency";
  String GENERATOR = "generator";
  String RSSURL = "rssurl";
  String NAME = "name";
  String LASTLOADDATE = "lastloaddate";
  String EDITION = "edition";

  /**
   * Takes one selection argument, the row id as a string, e.g. "7".
   */
  String WHERE_ID_EQUALS = ID + "=?";

  String[] ALL_COLUMNS = { ID, TITLE, LINK, DESCRIPTION, LASTBUILDDATE, UPDATEPERIOD, UPDATEFREQUENCY,
          GENERATOR, RSSURL, NAME, LASTLOADDATE, EDITION };

  /**
   * The two date columns and the update frequency are INTEGER, matching the long fields of the
   * Channel model.
   */
  String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " ( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
          + TITLE + " TEXT," + LINK + " TEXT," + DESCRIPTION + " TEXT," + LASTBUILDDATE + " INTEGER,"
          + UPDATEPERIOD + " TEXT," + UPDATEFREQUENCY + " INTEGER," + GENERATOR + " TEXT," + RSSURL
          + " TEXT," + NAME + " TEXT," + LASTLOADDATE + " INTEGER," + EDITION + " TEXT )";

  /**
   * Eleven placeholders bind in the listed order, title first and edition last. _id is excluded.
   */
  String SQL_INSERT = "INSERT INTO " + TABLE_NAME + " (" + TITLE + "," + LINK + "," + DESCRIPTION + ","
          + LASTBUILDDATE + "," + UPDATEPERIOD + "," + UPDATEFREQUENCY + "," + GENERATOR + "," + RSSURL
          + "," + NAME + "," + LASTLOADDATE + "," + EDITION + ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

  String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
