/*
 * Plays single-player games through the real screens and checks the scoring, clock, lives,
 * explanations, pause dialog, record and the step to the next level. Phone.answer looks the shown
 * question up in the question base, so each answer is right or wrong by choice; 2200 ms is what
 * the tests wait for the game to move on after an answer.
 */
package com.rennenia.torf;

import static com.rennenia.torf.Phone.answer;
import static com.rennenia.torf.Phone.idle;
import static com.rennenia.torf.Phone.lookUp;
import static com.rennenia.torf.Phone.next;
import static com.rennenia.torf.Phone.tap;
import static com.rennenia.torf.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.rennenia.torf.logic.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {

    private static SinglePlayerActivity startGame() {
        return Phone.play(R.string.single_mode, SinglePlayerActivity.class);
    }

    /**
     * The first lives hearts are expected visible and the rest invisible: with 2, the first two
     * show and the third is hidden.
     */
    private static void assertLives(Activity game, int lives) {
        int[] views = {R.id.first_life, R.id.second_life, R.id.third_life};
        for (int i = 0; i < views.length; i++) {
            assertEquals(i < lives ? View.VISIBLE : View.INVISIBLE,
                    game.findViewById(views[i]).getVisibility());
        }
    }

    @Test
    public void rightAnswerScoresTwentyPlusTheWholeSecondsLeft() {
        SinglePlayerActivity game = startGame();
        // The 31-second clock shows 30 once the screen is up, as whole seconds are shown.
        assertEquals("Time: 30 s", text(game, R.id.time));
        idle(5000);
        assertEquals("Time: 25 s", text(game, R.id.time));
        answer(game, true);
        // Twenty for the right answer plus the 25 whole seconds left gives 45.
        assertEquals("Score: 45", text(game, R.id.score));
        idle(2200);
        assertEquals("2 of 10", text(game, R.id.question_number));
    }

    @Test
    public void wrongAnswersExplainAndCostLivesUntilTheGameIsLost() {
        SinglePlayerActivity game = startGame();
        for (int lives = 2; lives >= 0; lives--) {
            // Read before answering, while the panel still shows the question the explanation
            // belongs to.
            String explanation = lookUp(game.getWindow().getDecorView(), DBHelper.EXPLANATION);
            answer(game, false);
            idle(2200);
            assertEquals(explanation, text(game, R.id.explanationText));
            assertTrue(game.findViewById(R.id.explanationClose).performClick());
            if (lives > 0) {
                assertLives(game, lives);
                // A tap during the next prompt is dropped, not taken for the explanation's close.
                answer(game, true);
                assertTrue(game.findViewById(R.id.true_button).performClick());
                // Neither tap is expected to cost or give back a life.
                assertLives(game, lives);
                idle(2200);
            }
        }
        // The third wrong answer leaves no life, so the game is expected to finish and start its
        // results.
        assertTrue(game.isFinishing());
        String points = text(game, R.id.score).replace("Score: ", "");
        Activity results = next(game, MenuActivity.class).get();
        assertEquals("Game over", text(results, R.id.game_status));
        assertEquals(points, text(results, R.id.result));
        // Robolectric gives each test fresh preferences, so this first game's score is also the
        // record.
        assertEquals("Record: " + points, text(results, R.id.record));
    }

    @Test
    public void clockRunningOutLosesTheGameAndTheRecordStaysForTheNext() {
        SinglePlayerActivity game = startGame();
        answer(game, true);
        idle(2200);
        String points = text(game, R.id.score).replace("Score: ", "");
        idle(31000);
        Activity results = next(game, MenuActivity.class).get();
        assertEquals("Game over", text(results, R.id.game_status));
        assertEquals(points, text(results, R.id.result));

        tap(results, R.string.play_again);
        SinglePlayerActivity again = next(results, SinglePlayerActivity.class).get();
        // The second game gets no answer and ends on 0, while the record stays the first game's
        // points.
        idle(31000);
        results = next(again, MenuActivity.class).get();
        assertEquals("0", text(results, R.id.result));
        assertEquals("Record: " + points, text(results, R.id.record));
    }

    @Test
    public void backOrLosingFocusPausesTheClockUntilContinue() {
        SinglePlayerActivity game = startGame();
        idle(3000);
        game.onBackPressed();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        String paused = text(game, R.id.time);
        idle(5000);
        // Five seconds pass under the pause dialog with the time unchanged.
        assertEquals(paused, text(game, R.id.time));
        assertTrue(pause.findViewById(R.id.continue_game_button).performClick());
        assertFalse(pause.isShowing());
        idle(2000);
        // Two seconds after continue, the time has moved on.
        assertNotEquals(paused, text(game, R.id.time));

        // Losing window focus is expected to pause the same way as back.
        game.onWindowFocusChanged(false);
        pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        paused = text(game, R.id.time);
        idle(5000);
        assertEquals(paused, text(game, R.id.time));
    }

    @Test
    public void tenthQuestionEndsTheLevelAndContinueGoesOnToLevelTwo() {
        SinglePlayerActivity game = startGame();
        // A wrong answer costs a life but still counts as question 1, so nine right answers after
        // it end the level at question 10.
        answer(game, false);
        idle(2200);
        assertTrue(game.findViewById(R.id.explanationClose).performClick());
        for (int question = 2; question <= 10; question++) {
            assertEquals(question + " of 10", text(game, R.id.question_number));
            answer(game, true);
            idle(2200);
        }
        ActivityController<MenuActivity> results = next(game, MenuActivity.class);
        assertEquals("Next level", text(results.get(), R.id.game_status));
        tap(results.get(), R.string.contin);
        assertTrue(results.get().isFinishing());

        // Robolectric doesn't hand a finished screen's result back by itself, so the results
        // screen's code and intent go to the game's onActivityResult here.
        shadowOf(game).receiveResult(results.getIntent(), shadowOf(results.get()).getResultCode(),
                shadowOf(results.get()).getResultIntent());
        assertEquals("Level 2", text(game, R.id.level));
        assertEquals("1 of 10", text(game, R.id.question_number));
        // Level 2 begins at question 1 with all three lives, though one was lost in level 1.
        assertLives(game, 3);
    }
}
