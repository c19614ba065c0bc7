package com.rennenia.applib.activity;

/**
 * A screen that plays background music; it names the raw sound to loop.
 */
public interface IBackgroundSoundActivity {

    public int getBackgroundSoundID();

}
