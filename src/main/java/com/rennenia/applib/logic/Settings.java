package com.rennenia.applib.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.rennenia.torf.R;

/**
 * The app's stored settings, its background music and its share chooser.
 */
public class Settings {

    private static final String SOUND_BG_ON = "SOUND_BG_ON";
    private static final String ANALYTICS_ON = "ANALYTICS_ON";
    /**
     * One player for the whole app, so the music goes on from screen to screen.
     */
    private static MediaPlayer soundBG;

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isSoundBGOn(Context context) {
        return getPrefs(context).getBoolean(SOUND_BG_ON, true);
    }

    public static void setSoundBGOn(Context context, boolean on, int soundId) {
        getPrefs(context).edit().putBoolean(SOUND_BG_ON, on).commit();
        if (on) {
            playSoundBG(context, soundId);
        } else {
            stopSoundBG();
        }
    }

    /**
     * Starts the looping music unless it already plays or the setting is off. Where the phone
     * can't play the sound, MediaPlayer.create answers null and the app stays silent.
     */
    public static void playSoundBG(Context context, int soundId) {
        if (soundBG == null && isSoundBGOn(context)) {
            soundBG = MediaPlayer.create(context.getApplicationContext(), soundId);
            if (soundBG != null) {
                soundBG.setLooping(true);
                soundBG.start();
            }
        }
    }

    public static void stopSoundBG() {
        if (soundBG != null) {
            soundBG.stop();
            soundBG.release();
            soundBG = null;
        }
    }

    public static boolean isAnalyticsOn(Context context, boolean defaultValue) {
        return getPrefs(context).getBoolean(ANALYTICS_ON, defaultValue);
    }

    public static void setAnalyticsOn(Context context, boolean on) {
        getPrefs(context).edit().putBoolean(ANALYTICS_ON, on).commit();
    }

    /**
     * Counts one more call under the trigger's key; true once the count has reached count.
     */
    public static boolean countingTrigger(Context context, String trigger, int count) {
        int counted = getPrefs(context).getInt(trigger, 0) + 1;
        getPrefs(context).edit().putInt(trigger, counted).commit();
        return counted >= count;
    }

    public static void resetCountingTrigger(Context context, String trigger) {
        getPrefs(context).edit().putInt(trigger, 0).commit();
    }

    /**
     * Shares the app itself: its name and its link.
     */
    public static void share(Activity activity, String appName, String link) {
        String message = activity.getString(R.string.applib_share_other_part1) + " " + appName + " "
                + activity.getString(R.string.applib_share_other_part2) + "\n" + link + "\n"
                + activity.getString(R.string.applib_share_other_part3);
        share(activity, activity.getString(R.string.applib_share_alert_title), message,
                appName, message);
    }

    /**
     * Offers the apps that can send text; mail apps get their own subject and message.
     */
    public static void share(Activity activity, String alertTitle, String otherMessage,
                             String mailSubject, String mailMessage) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, otherMessage);

        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        mail.putExtra(Intent.EXTRA_TEXT, mailMessage);

        Intent chooser = Intent.createChooser(send, alertTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{mail});
        activity.startActivity(chooser);
    }
}
