/*
 * Opens the main screen's drawer item by item and checks what each item does: the settings dialog,
 * the about dialog, the other-apps and share intents and the remove-ads answer. Robolectric
 * records the started intents and dialogs, and the tests read them back.
 */
package com.rennenia.torf;

import static com.rennenia.torf.Phone.app;
import static com.rennenia.torf.Phone.tap;
import static com.rennenia.torf.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.vending.billing.InAppBilling;
import com.rennenia.applib.logic.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Opens the drawer with the menu button and taps its item (1 to 5; 0 is the header). */
    private static void choose(MainActivity main, int item) {
        // The child index matches the list position only while the drawer isn't scrolled;
        // performItemClick answers true only when an item listener took the click.
        tap(main, "Menu");
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertTrue(drawer.performItemClick(drawer.getChildAt(item), item, item));
    }

    @Test
    public void settingsShowAndStoreTheSettings() {
        // Analytics is stored off before launch so the unchecked box shows the stored value; the
        // sound box has nothing stored and is expected checked, the true that Settings.isSoundBGOn
        // falls back to.
        Settings.setAnalyticsOn(app(), false);
        MainActivity main = Phone.launch().get();
        choose(main, 1);
        Dialog settings = ShadowDialog.getLatestDialog();
        CheckBox analytics = (CheckBox) settings.findViewById(R.id.analytics);
        assertFalse(analytics.isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.sound)).isChecked());
        assertTrue(analytics.performClick());
        // The default false lets this pass only if the click stored true.
        assertTrue(Settings.isAnalyticsOn(app(), false));
    }

    @Test
    public void aboutUsShowsTheVersion() {
        MainActivity main = Phone.launch().get();
        choose(main, 2);
        assertEquals("Version 1.0.1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.version));
    }

    @Test
    public void otherAppsAndShareStartTheirIntents() {
        MainActivity main = Phone.launch().get();
        choose(main, 3);
        // getNextStartedActivity hands out the started intents one at a time, so the one read
        // after item 4 is the share chooser.
        Intent otherApps = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, otherApps.getAction());
        assertEquals(main.getString(R.string.applib_exa_marketlink), otherApps.getDataString());

        choose(main, 4);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Settings.share's message: part one, the app name, part two, a line break, the store link
        // ending in the package name, a line break and part three.
        assertEquals("Check out True or False - get it here:\n"
                        + "https://play.google.com/store/apps/details?id=com.rennenia.torf\nHave fun!",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removeAdsIsAnsweredUnpaidUnlessTheStorePaid() {
        MainActivity main = Phone.launch().get();
        choose(main, 5);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        // With nothing paid, the purchase listener is expected to get false and show the cancelled
        // title and message.
        assertEquals("Payment cancelled", shadowOf(answer).getTitle().toString());
        assertEquals("The ads stay: nothing was paid.", shadowOf(answer).getMessage().toString());

        // Once the product counts as paid, the same item is expected to bring the success title.
        InAppBilling.setPaid(main.getString(R.string.applib_app_adblock));
        choose(main, 5);
        assertEquals("Payment successful",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
