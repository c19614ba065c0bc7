/*
 * Plays a short single-player game to its results screen and checks what the share button there
 * offers.
 */
package com.rennenia.torf;

import static com.rennenia.torf.Phone.answer;
import static com.rennenia.torf.Phone.idle;
import static com.rennenia.torf.Phone.next;
import static com.rennenia.torf.Phone.tap;
import static com.rennenia.torf.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultsScreenTest {

    @Test
    public void shareOffersTheScore() {
        SinglePlayerActivity game = Phone.play(R.string.single_mode, SinglePlayerActivity.class);
        // One right answer, 2200 ms for the game to move on, then 31000 ms so the clock runs out
        // and the game starts its results screen.
        answer(game, true);
        idle(2200);
        idle(31000);
        MenuActivity results = next(game, MenuActivity.class).get();
        // The expected messages use the score the results screen shows, not a fixed number.
        String points = text(results, R.id.result);

        tap(results, R.string.share);
        Intent chooser = shadowOf(results).getNextStartedActivity();
        // Intent.createChooser puts its target under EXTRA_INTENT; the mail intent is expected as
        // the first extra initial intent, with its own subject.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent other = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the start of each message is fixed here.
        assertTrue(other.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored " + points + " points in True or False"));
        Parcelable[] mail = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Intent mailIntent = (Intent) mail[0];
        assertEquals("True or False: my score", mailIntent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mailIntent.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored " + points + " points in True or False"));
    }
}
