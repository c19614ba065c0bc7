package com.rennenia.games.basegameutils;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs a screen in to the games service and tells the screen how it went.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private static final int DEFAULT_MAX_SIGN_IN_ATTEMPTS = 3;

    private final GameHelperListener mListener;
    private final GoogleApiClient mGoogleApiClient;
    private int mMaxAutoSignInAttempts = DEFAULT_MAX_SIGN_IN_ATTEMPTS;
    private int mAutoSignInAttempts;

    public GameHelper(GameHelperListener listener) {
        mListener = listener;
        mGoogleApiClient = new GoogleApiClient(this);
    }

    /**
     * How often the helper may sign in by itself when its screen starts.
     */
    public void setMaxAutoSignInAttempts(int max) {
        mMaxAutoSignInAttempts = max;
    }

    public void onStart() {
        if (mAutoSignInAttempts < mMaxAutoSignInAttempts) {
            mAutoSignInAttempts++;
            mGoogleApiClient.connect();
        }
    }

    /**
     * The connection lasts as long as the screen.
     */
    public void onDestroy() {
        mGoogleApiClient.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        mGoogleApiClient.connect();
    }

    public void signOut() {
        mGoogleApiClient.disconnect();
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    /**
     * The client signs in with no screen of its own (there is no account to pick), so no sign-in
     * flow comes back here to be finished: the screens' own results pass through untouched.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mListener.onSignInSucceeded();
    }
}
