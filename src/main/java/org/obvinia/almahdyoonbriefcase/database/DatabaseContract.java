/*
 * Names the database file and the bookmarks table's columns; these strings must match the literal
 * ones in the helper's CREATE statement.
 */
package org.obvinia.almahdyoonbriefcase.database;

public class DatabaseContract {

	public static final String DB_NAME = "obvinia.db";

	public abstract class BookmarksTable {

		public static final String TABLE_BOOKMARKS_NAME = "bookmarks_table";
		public static final String KEY_BOOKMARK = "Key_bookmark";
	    public static final String KEY_ARTICLE = "Key_article";

	}

}
