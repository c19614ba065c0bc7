/*
 * Tests the two-player mode. Both players see the same question on panels facing opposite ways,
 * and each answer gives ten points to one player. Three full games end in a win, a draw and a
 * loss, and the results screen shows both scores. Every answer is followed by a 2 s idle before
 * the next one.
 */
package com.rennenia.torf;

import static com.rennenia.torf.Phone.answer;
import static com.rennenia.torf.Phone.idle;
import static com.rennenia.torf.Phone.next;
import static com.rennenia.torf.Phone.tap;
import static com.rennenia.torf.Phone.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayersTest {

    private static TwoPlayersActivity startGame() {
        return Phone.play(R.string.two_players_mode, TwoPlayersActivity.class);
    }

    @Test
    public void eachAnswerGivesTenPointsToOnePlayer() {
        TwoPlayersActivity game = startGame();
        View first = game.findViewById(R.id.first_player);
        View second = game.findViewById(R.id.second_player);
        // The second panel is turned 180 degrees; the delta 0 demands exactly that angle.
        assertEquals(180f, second.getRotation(), 0f);
        assertEquals(text(first, R.id.question), text(second, R.id.question));

        // Who answers, how, and then the scores shown; the second player's shows from its first points.
        Object[][] turns = {{first, true, "Score: 10", ""}, {second, true, "Score: 10", "Score: 10"},
                {second, false, "Score: 20", "Score: 10"}, {first, false, "Score: 20", "Score: 20"}};
        // In these turns a true answer scored for the player who gave it, and a false one for the
        // other player. For example, the second player's false answer in row 3 raises the first
        // player from 10 to 20.
        for (Object[] turn : turns) {
            answer((View) turn[0], (Boolean) turn[1]);
            assertEquals(turn[2], text(first, R.id.score));
            assertEquals(turn[3], text(second, R.id.score));
            idle(2000);
        }
    }

    @Test
    public void threeLevelsEndInAWinADrawOrALoss() {
        String[] outcomes = {"You win!", "Draw", "Game over"};
        String[] scores = {"300", "150", "0"};
        Activity game = startGame();
        for (int round = 0; round < 3; round++) {
            for (int question = 1; question <= 30; question++) {
                // && binds tighter than ||. In round 0 the first player answers all 30 questions;
                // in round 1 the first takes the even ones and the second the odd ones, 15 each;
                // in round 2 the second answers all 30.
                boolean firstAnswers = round == 0 || round == 1 && question % 2 == 0;
                View panel = game.findViewById(firstAnswers ? R.id.first_player : R.id.second_player);
                // The 30th question must already be on level 3.
                if (question == 30) {
                    assertEquals("Level 3", text(panel, R.id.level));
                }
                answer(panel, true);
                idle(2000);
            }
            MenuActivity results = next(game, MenuActivity.class).get();
            View two = results.findViewById(R.id.two_players);
            assertEquals(View.VISIBLE, two.getVisibility());
            assertEquals(outcomes[round], text(two, R.id.game_status));
            // The first player gets scores[round] and the second gets scores[2 - round]: 300 = 30
            // × 10 against 0, then 150 each, then 0 against 300.
            assertEquals("You: " + scores[round], text(two, R.id.first_player_result));
            assertEquals("Second player: " + scores[2 - round], text(two, R.id.second_player_result));
            tap(results, R.string.play_again);
            // The new activity replaces game, so the next round looks up the panels of the new
            // game screen.
            game = next(results, TwoPlayersActivity.class).get();
        }
    }
}
