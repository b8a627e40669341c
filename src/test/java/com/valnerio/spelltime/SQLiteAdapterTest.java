/*
 * Opening for writing first makes the helper create and fill the table. The adapter is then
 * reopened read-only, and the medium query must return its three words in insertion order as
 * Name/ImageName pairs.
 */
package com.valnerio.spelltime;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteAdapterTest {

	@Test
	public void queryLevelGivesThatLevelsWordsInOrder() {
		SQLiteAdapter adapter = new SQLiteAdapter(RuntimeEnvironment.getApplication());
		adapter.openToWrite();
		adapter.close();
		adapter.openToRead();
		Cursor cursor = adapter.queryLevel("medium");
		StringBuilder words = new StringBuilder();
		// The cursor starts before the first row, so moveToNext visits every row once.
		while (cursor.moveToNext()) {
			words.append(cursor.getString(cursor.getColumnIndex("Name"))).append('/')
					.append(cursor.getString(cursor.getColumnIndex("ImageName"))).append(' ');
		}
		assertEquals("FISH/fish BIRD/bird APPLE/apple ", words.toString());
		cursor.close();
		adapter.close();
	}
}
