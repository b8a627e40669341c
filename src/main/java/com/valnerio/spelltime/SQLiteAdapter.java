package com.valnerio.spelltime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The words of each level: one table of Name (the word to spell), ImageName (the drawable that
 * shows it) and Level, created and filled the first time the database is opened for writing.
 */
public class SQLiteAdapter {

	private static final String MYDATABASE_NAME = "SPELLTIME";
	private static final String MYDATABASE_TABLE = "WORDS";
	private static final int MYDATABASE_VERSION = 1;

	// Name, ImageName and Level of each word, in the order a level plays them.
	private static final String[][] WORDS = {
		{"CAT", "cat", "easy"},
		{"DOG", "dog", "easy"},
		{"SUN", "sun", "easy"},
		{"FISH", "fish", "medium"},
		{"BIRD", "bird", "medium"},
		{"APPLE", "apple", "medium"},
		{"ORANGE", "orange", "hard"},
		{"RABBIT", "rabbit", "hard"},
		{"GIRAFFE", "giraffe", "hard"},
	};

	private SQLiteHelper sqLiteHelper;
	private SQLiteDatabase sqLiteDatabase;
	private Context context;

	public SQLiteAdapter(Context c) {
		context = c;
	}

	public void openToRead() {
		sqLiteHelper = new SQLiteHelper(context);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
	}

	public void openToWrite() {
		sqLiteHelper = new SQLiteHelper(context);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
	}

	public void close() {
		sqLiteHelper.close();
	}

	public Cursor queryLevel(String level) {
		return sqLiteDatabase.query(MYDATABASE_TABLE, new String[] {"_id", "Name", "ImageName"},
				"Level = ?", new String[] {level}, null, null, "_id");
	}

	private static class SQLiteHelper extends SQLiteOpenHelper {

		SQLiteHelper(Context context) {
			super(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + MYDATABASE_TABLE
					+ " (_id integer primary key autoincrement, Name text not null,"
					+ " ImageName text not null, Level text not null);");
			for (String[] word : WORDS) {
				ContentValues values = new ContentValues();
				values.put("Name", word[0]);
				values.put("ImageName", word[1]);
				values.put("Level", word[2]);
				db.insert(MYDATABASE_TABLE, null, values);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
