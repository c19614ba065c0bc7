/*
 * Tracks consecutive days of app use through a last-use timestamp kept in the preferences returned
 * by Settings. daysTrigger reads that stamp, sorts it into today, yesterday or older with the two
 * day-compare helpers, and writes the current time back in every branch. Only the yesterday branch
 * lets Settings.countingTrigger decide the result; an older stamp resets that trigger and returns
 * false.
 */
package com.rennenia.torf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennenia.applib.logic.Settings;

import java.util.Calendar;
import java.util.Date;

public class Time {

    private static final String LAST_APP_USE_DATE = "LAST_APP_USE_DATE";

    public static boolean daysTrigger(Context context, String trigger, int afterDaysInRow) {
        boolean countingTrigger = false;
        // With no stored stamp the default is now, so a first run counts as today and returns
        // false.
        long myDate = Settings.getPrefs(context).getLong(Time.LAST_APP_USE_DATE, new Date().getTime());
        Calendar calendarToday = Calendar.getInstance();
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTimeInMillis(myDate);
        SharedPreferences.Editor edit = Settings.getPrefs(context).edit();
        if (Time.isToday(myCalendar)) {
            edit.putLong(Time.LAST_APP_USE_DATE, calendarToday.getTimeInMillis());
            edit.commit();
        } else {
            if (Time.wasYesterday(myCalendar)) {
                edit.putLong(Time.LAST_APP_USE_DATE, calendarToday.getTimeInMillis());
                edit.commit();
                countingTrigger = Settings.countingTrigger(context, trigger, afterDaysInRow);
            } else {
                Settings.resetCountingTrigger(context, trigger);
                edit.putLong(Time.LAST_APP_USE_DATE, calendarToday.getTimeInMillis());
                edit.commit();
            }
        }
        return countingTrigger;
    }

    // Compares calendar days only, ignoring the time of day.
    public static boolean isToday(Calendar dayToValidate) {
        Calendar now = Calendar.getInstance();
        return dayToValidate.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && dayToValidate.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean wasYesterday(Calendar dayToValidate) {
        Calendar now = Calendar.getInstance();
        // This moves the caller's calendar forward one day in place before comparing, so a stored
        // last day of a year rolls into the next year's first day and both fields match.
        dayToValidate.add(Calendar.DAY_OF_YEAR, 1);
        return dayToValidate.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && dayToValidate.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
