/*
 * Defines the item table, whose fkchannelid column ties each row to a channel id, along with its
 * create, insert and drop SQL, a by-id clause and two column lists for full or summary queries.
 */
package de.elnelor.database.tables;

public interface ItemTable {
  String TABLE_NAME = "item";

  String ID = "_id";
  String TITLE = "title";
  String LINK = "link";
  String COMMENTS = "comments";
  String PUBDATE = "pubdate";
  String DESCRIPTION = "description";
  String CONTENTENCODED = "contentencoded";
  String SLASHCOMMENTS = "slashcomments";
  String WFWCOMMENTS = "wfwcomments";
  String FKCHANNELID = "fkchannelid";
  String GUID = "guid";
  String DCCREATOR = "dccreator";
  /**
   * isread and isnew are stored as INTEGER, matching the long fields on the Item model.
   */
  String ISREAD = "isread";
  String ISNEW = "isnew";

  String WHERE_ID_EQUALS = ID + "=?";

  String[] ALL_COLUMNS = { ID, TITLE, LINK, COMMENTS, PUBDATE, DESCRIPTION, CONTENTENCODED, SLASHCOMMENTS,
          WFWCOMMENTS, FKCHANNELID, GUID, DCCREATOR, ISREAD, ISNEW };

  /**
   * Lets a query read only id, title and pubdate instead of the text-heavy columns.
   */
  String[] SUMMARY_COLUMNS = { ID, TITLE, PUBDATE };

  String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " ( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
          + TITLE + " TEXT," + LINK + " TEXT," + COMMENTS + " TEXT," + PUBDATE + " INTEGER," + DESCRIPTION
          + " TEXT," + CONTENTENCODED + " TEXT," + SLASHCOMMENTS + " TEXT," + WFWCOMMENTS + " TEXT,"
          + FKCHANNELID + " INTEGER," + GUID + " TEXT," + DCCREATOR + " TEXT," + ISREAD + " INTEGER,"
          + ISNEW + " INTEGER )";

  /**
   * Thirteen placeholders bind in the listed order, title first and isnew last. _id is excluded so
   * AUTOINCREMENT assigns it.
   */
  String SQL_INSERT = "INSERT INTO " + TABLE_NAME + " (" + TITLE + "," + LINK + "," + COMMENTS + "," + PUBDATE
          + "," + DESCRIPTION + "," + CONTENTENCODED + "," + SLASHCOMMENTS + "," + WFWCOMMENTS + ","
          + FKCHANNELID + "," + GUID + "," + DCCREATOR + "," + ISREAD + "," + ISNEW
          + ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

  String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
