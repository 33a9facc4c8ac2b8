/*
 * Stores, removes and queries article bookmarks in the bookmarks table, one row per bookmark
 * holding the article id. Each method opens its own helper and database and closes it before
 * returning, so calls share no open connection and need no set order. The schema puts no unique
 * rule on the article column, so adding the same article twice makes two rows, and removal deletes
 * them all.
 */
package org.obvinia.almahdyoonbriefcase.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import static org.obvinia.almahdyoonbriefcase.database.DatabaseContract.BookmarksTable.KEY_ARTICLE;
import static org.obvinia.almahdyoonbriefcase.database.DatabaseContract.BookmarksTable.TABLE_BOOKMARKS_NAME;

public class BookmarkDAO {

    /**
     * Shared instance, created on the first getInstance call and returned by every later one.
     */
    private static BookmarkDAO sInstance;

    public static BookmarkDAO getInstance() {

        if(sInstance == null)
            sInstance = new BookmarkDAO();

        return sInstance;
    }

    /**
     * Returns true only when the insert yields a positive row id; insert reports a failed insert
     * as -1, and any exception also gives false.
     */
    public boolean addBookmark(Context context, int key_article) {
        boolean insertSuccessful = false;
        try {
            DBOpenHelper helper = new DBOpenHelper(context);
            SQLiteDatabase myDB = helper.getWritableDatabase();
            myDB.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(KEY_ARTICLE, key_article);

            // Insert the bookmark, returning the ID of the new row.
            long newRowId = myDB.insert(TABLE_BOOKMARKS_NAME, null, cv);
            // Marking the transaction successful before ending it is what commits the insert;
            // ending without it would roll the row back.
            myDB.setTransactionSuccessful();
            myDB.endTransaction();
            myDB.close();
            if (newRowId > 0) {
                insertSuccessful = true;
            }
        } catch (Exception e) {
            insertSuccessful = false;
        }

        return insertSuccessful;
    }

    public boolean removeBookmark(Context context, int key_article) {

        DBOpenHelper helper = new DBOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Delete every bookmark of this article.
        long rowsDeleted = db.delete(TABLE_BOOKMARKS_NAME, "Key_article = " + key_article, null);
        db.close();

        // True when at least one row matched; false when the article had no bookmark.
        if (rowsDeleted > 0)
            return true;
        else
            return false;
    }


    public boolean isBookmarked(Context context, int key_article) {

        DBOpenHelper helper = new DBOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Counts matching rows rather than loading them; a count of 2 from duplicate adds still
        // gives true.
        long count = DatabaseUtils.queryNumEntries(db, TABLE_BOOKMARKS_NAME, "Key_article=" + key_article);
        db.close();

        if (count > 0)
            return true;
        else
            return false;
    }

    public ArrayList<Integer> getBookmarksWorship(Context context) {

        ArrayList<Integer> bookmarked = new ArrayList<>();

        DBOpenHelper helper = new DBOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor c = db.rawQuery("select * from bookmarks_table", null);
        // An empty table fails moveToFirst and leaves the list empty; a missing column gives index
        // -1 and the same empty result.
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(KEY_ARTICLE);
            if (columnIndex != -1) {

                // Keep only bookmarked articles with an id below 3130
                if (c.getInt(columnIndex) < 3130) {
                    bookmarked.add(c.getInt(columnIndex));
                }

                // moveToFirst already sits on row one, so that row is checked above and the loop
                // starts from row two; with ids 12, 3130 and 40 the list ends as 12, 40.
                while (c.moveToNext()) {

                    if (c.getInt(columnIndex) < 3130) {
                        bookmarked.add(c.getInt(columnIndex));
                    }

                }
            }
        }

        c.close();
        db.close();

        return bookmarked;
    }


}
