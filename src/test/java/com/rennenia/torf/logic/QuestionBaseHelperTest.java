/*
 * Tests the question base. Questions drawn by difficulty range match Polish rows in the database,
 * a range that earlier draws emptied is refilled, and the database returns only the asked language
 * and difficulties. Before each test, reflection clears the static instance field of
 * QuestionBaseHelper and QuestionBaseMainPool, so every test builds its pools anew, as a new
 * process would. rows counts matching database rows, and draw fetches a question and checks that
 * it exists and is in range.
 */
package com.rennenia.torf.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.rennenia.torf.utils.DBQueries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class QuestionBaseHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private QuestionBaseHelper base;

    /** A fresh start of the app: the question pools live as long as its process. */
    @Before
    public void freshProcess() throws Exception {
        for (Class<?> pool : new Class<?>[]{QuestionBaseHelper.class, QuestionBaseMainPool.class}) {
            Field instance = pool.getDeclaredField("instance");
            instance.setAccessible(true);
            // The first null is the target object, allowed because the field is static; the second
            // null clears it.
            instance.set(null, null);
        }
        // This is fetched only after the reset, so it is built anew instead of reusing the last
        // test's object.
        base = QuestionBaseHelper.getQuestionBaseInDeviceLanguage(app);
    }

    private int rows(String where, String... args) {
        Cursor cursor = DBQueries.select(app, DBHelper.QUESTIONS_TABLE,
                new String[]{DBHelper.QUESTION}, where, args);
        int rows = cursor.getCount();
        // The cursor is closed once its count is read, so no call leaves one open.
        cursor.close();
        return rows;
    }

    private Question draw(int min, int max) {
        Question question = base.getQuestion(min, max);
        assertNotNull("no question of difficulty " + min + ".." + max, question);
        assertTrue(question.hasDifficultyInRange(min, max));
        return question;
    }

    @Test
    public void questionsComeFromTheAssetByDifficulty() {
        for (int level = 1; level <= 10; level++) {
            // Levels 1–7 draw level..level+1 (for example 3..4). Levels 8–10 widen to 6..9, 6..10
            // and 6..11.
            int min = level < 8 ? level : 6;
            Question question = draw(min, level + 1);
            // Exactly one Polish row must have that body and explanation.
            assertEquals(1, rows(DBHelper.QUESTION + " = ? AND " + DBHelper.EXPLANATION
                    + " = ? AND " + DBHelper.LANGUAGE + " = 'PL'", question.getBody(),
                    question.getExplanation()));
        }
    }

    @Test
    public void aRangeThatEarlierDrawsEmptiedIsReloaded() {
        // Counting the difficulty-1 rows lets the loop draw all of them, emptying that range.
        int easiest = rows(DBHelper.DIFFICULTY + " = 1");
        assertTrue(easiest >= 5);
        for (int i = 0; i < easiest; i++) {
            draw(1, 1);
        }
        // The pool of difficulty 2 keeps questions while the main pool has none of difficulty 1.
        draw(2, 2);
        // This draw, made after the range was drained, must still succeed, so the range has been
        // reloaded.
        draw(1, 1);
        // A range that the database doesn't hold gives no question.
        assertNull(base.getQuestion(12, 20));
    }

    @Test
    public void theDatabaseGivesOnlyTheAskedLanguageAndDifficulties() {
        DBHelper db = new DBHelper(app);
        // BETWEEN includes both ends. The comparison count has no language filter, so it matches
        // only if those rows are all Polish.
        Cursor cursor = db.getQuestions(QuestionBaseHelper.LANG_PL, 3, 4);
        assertEquals(rows(DBHelper.DIFFICULTY + " BETWEEN 3 AND 4"), cursor.getCount());
        cursor.close();

        int easiest = rows(DBHelper.DIFFICULTY + " = 1");
        ContentValues other = new ContentValues();
        other.put(DBHelper.QUESTION, "Other language");
        other.put(DBHelper.ANSWER, 1);
        other.put(DBHelper.DIFFICULTY, 1);
        other.put(DBHelper.LANGUAGE, "EN");
        db.getWritableDatabase().insert(DBHelper.QUESTIONS_TABLE, null, other);
        // i <= easiest makes easiest + 1 draws, one more than there are Polish rows of difficulty
        // 1, so the English row must stay out even after a reload.
        for (int i = 0; i <= easiest; i++) {
            assertNotEquals("Other language", draw(1, 1).getBody());
        }
    }
}
