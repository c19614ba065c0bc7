/*
 * Tests that DBQueries' single-row and array inserts add rows that select then returns, with the
 * asked columns and where-arguments.
 */
package com.rennenia.torf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.rennenia.torf.logic.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBQueriesTest {

    /**
     * Builds one row of difficulty 3, explanation "x" and language PL; only the body and answer
     * vary.
     */
    private static ContentValues question(String body, int answer) {
        ContentValues vals = new ContentValues();
        vals.put(DBHelper.QUESTION, body);
        vals.put(DBHelper.ANSWER, answer);
        vals.put(DBHelper.DIFFICULTY, 3);
        vals.put(DBHelper.EXPLANATION, "x");
        vals.put(DBHelper.LANGUAGE, "PL");
        return vals;
    }

    @Test
    public void insertedRowsAreSelectedBack() {
        Application app = RuntimeEnvironment.getApplication();
        DBQueries.insert(app, DBHelper.QUESTIONS_TABLE, question("Jeden", 1));
        DBQueries.insert(app, DBHelper.QUESTIONS_TABLE,
                new ContentValues[]{question("Dwa", 0), question("Trzy", 1)});

        // The where values are passed as strings, "3" and "x". The expected count of 3 means the
        // three rows inserted here are the only matches.
        Cursor cursor = DBQueries.select(app, DBHelper.QUESTIONS_TABLE,
                new String[]{DBHelper.QUESTION, DBHelper.ANSWER}, DBHelper.DIFFICULTY + " = ? AND "
                        + DBHelper.EXPLANATION + " = ?", new String[]{"3", "x"});
        assertEquals(3, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        // Columns follow the projection: 0 is QUESTION and 1 is ANSWER. The first row returned is
        // the one inserted alone, "Jeden" with answer 1.
        assertEquals("Jeden", cursor.getString(0));
        assertEquals(1, cursor.getInt(1));
        cursor.close();
    }
}
