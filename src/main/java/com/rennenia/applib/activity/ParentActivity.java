package com.rennenia.applib.activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.rennenia.applib.logic.Settings;
import com.rennenia.games.basegameutils.GameHelper;

/**
 * Base of every screen: its feature flags, its games-service sign-in and the background music.
 */
public abstract class ParentActivity extends Activity implements GameHelper.GameHelperListener,
        IBackgroundSoundActivity {

    /**
     * The feature flag of the background music. The screens pass other bits too; they stand for
     * services this app doesn't have and change nothing.
     */
    public static final int FEATURE_BACKGROUND_SOUND = 1;

    protected GameHelper mGameHelper;
    /**
     * Cleared just before the screen opens another of the app's screens, so that the music goes
     * on there; set again whenever a screen comes to the front.
     */
    protected boolean stop_sound = true;
    protected int features;

    protected void onCreate(Bundle savedInstanceState, int features) {
        super.onCreate(savedInstanceState);
        this.features = features;
        mGameHelper = new GameHelper(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGameHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stop_sound = true;
        startBackgroundSound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (stop_sound) {
            Settings.stopSoundBG();
        }
    }

    @Override
    protected void onDestroy() {
        mGameHelper.onDestroy();
        super.onDestroy();
    }

    protected void startBackgroundSound() {
        if ((features & FEATURE_BACKGROUND_SOUND) != 0) {
            Settings.playSoundBG(this, getBackgroundSoundID());
        }
    }

    public GameHelper getGameHelper() {
        return mGameHelper;
    }

    public void beginUserInitiatedSignIn() {
        mGameHelper.beginUserInitiatedSignIn();
    }

    public void signOut() {
        mGameHelper.signOut();
    }

    public boolean isSignedIn() {
        return mGameHelper.isSignedIn();
    }

    public GoogleApiClient getApiClient() {
        return mGameHelper.getApiClient();
    }
}
