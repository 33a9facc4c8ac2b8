/*
 * Opens the app's SQLite database, creates the bookmarks table on first use, and runs arbitrary
 * SQL through getData. getData hands back a two-slot list: slot 0 holds the query's cursor, and
 * slot 1 holds a one-column "message" cursor with either "Success" or the error text.
 */
package org.obvinia.almahdyoonbriefcase.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBOpenHelper extends SQLiteOpenHelper {

	private Context ctx;

	private static final int DATABASE_VERSION = 1;

	private static final String TEXT = " TEXT";
	private static final String INTEGER = " INTEGER";
	/**
	 * Autoincrement key, so row ids start at 1 and grow with each insert, which is what
	 * addBookmark's positive-id success check depends on.
	 */
	private static final String INTEGER_PRIMARY = " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL";
	private static final String COMA = ", ";

	private static final String CREATE_BOOKMARK_TABLE = "CREATE TABLE IF NOT EXISTS bookmarks_table (Key_bookmark" + INTEGER_PRIMARY + COMA + "Key_article" + INTEGER + ")";

	private static final String DROP_BOOKMARK_TABLE = "DROP TABLE IF EXISTS bookmarks_table";

	public DBOpenHelper(Context app_ctx) {
		super(app_ctx, DatabaseContract.DB_NAME, null, DATABASE_VERSION);
		ctx = app_ctx;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_BOOKMARK_TABLE);

	}

	/**
	 * Any version change drops the table and recreates it empty, so stored bookmarks are lost
	 * rather than migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.w("Log", "Version " + oldVersion + " to " + newVersion);
		db.execSQL(DROP_BOOKMARK_TABLE);
		onCreate(db);
	}

	/**
	 * The returned list always has two entries; slot 0 is set only when the query returns at least
	 * one row, and its cursor is then left open on the first row for the caller to read and close.
	 */
	public ArrayList<Cursor> getData(String query) {
		SQLiteDatabase db = this.getWritableDatabase();
		String[] columns = new String[] { "message" };
		ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
		MatrixCursor matrixCursor = new MatrixCursor(columns);
		alc.add(null);
		alc.add(null);

		try {
			// rawQuery prepares the statement, so bad SQL raises here and falls to the catch
			// blocks, with slot 1 carrying the message.
			Cursor c = db.rawQuery(query, null);

			// Report success in the message cursor
			matrixCursor.addRow(new Object[] { "Success" });

			alc.set(1, matrixCursor);
			// An empty result leaves index 0 null, so callers must check it before reading; its
			// cursor is closed.
			if (c != null && c.getCount() > 0) {

				alc.set(0, c);
				c.moveToFirst();

				return alc;
			}
			if (c != null) c.close();
			return alc;
		} catch (SQLException sqlEx) {

			Log.d("printing exception", sqlEx.getMessage());
			// Return the error message in the message cursor
			alc.set(1, matrixCursor);

			// Prefixing with an empty string turns a null message into the text "null" instead of
			// storing null.
			matrixCursor.addRow(new Object[] { "" + sqlEx.getMessage() });
			return alc;
		} catch (Exception ex) {

			Log.d("printing exception", ex.getMessage());
			// Return the error message in the message cursor
			alc.set(1, matrixCursor);

			matrixCursor.addRow(new Object[] { "" + ex.getMessage() });
			return alc;

		}
	}

}
