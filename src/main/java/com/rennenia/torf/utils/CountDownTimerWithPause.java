/*
 * Counts a fixed time down on the main thread and can be paused and resumed. While it runs,
 * mStopTimeInFuture holds the finish instant on the elapsed-time clock; while paused,
 * mPauseTimeRemaining holds what is left, and timeLeft answers from whichever applies. mTick calls
 * onTick and reposts itself until nothing is left, then calls onFinish once.
 */
package com.rennenia.torf.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed. It ticks every countDownInterval while it runs and
 * finishes once when its time is used up.
 */
public abstract class CountDownTimerWithPause {

    private final long mMillisOnTimer;
    private final long mCountdownInterval;
    private final boolean mRunAtStart;
    /**
     * Posting to the main looper runs onTick and onFinish on the main thread, whatever thread
     * built the timer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mStopTimeInFuture;
    private long mPauseTimeRemaining;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = timeLeft();
            if (millisLeft <= 0) {
                mRunning = false;
                mPauseTimeRemaining = 0;
                onFinish();
            } else {
                onTick(millisLeft);
                // Waiting no longer than the time left lands the last run on the finish instant:
                // with 500 ms left and a 1000 ms interval it waits 500 ms, and that run finishes.
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };

    public CountDownTimerWithPause(long millisOnTimer, long countDownInterval, boolean runAtStart) {
        mMillisOnTimer = millisOnTimer;
        mCountdownInterval = countDownInterval;
        mRunAtStart = runAtStart;
        mPauseTimeRemaining = millisOnTimer;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts a fresh countdown in place of the one before; it waits paused unless runAtStart.
     */
    public final void create() {
        pause();
        mPauseTimeRemaining = mMillisOnTimer;
        if (mRunAtStart) {
            resume();
        }
    }

    public void pause() {
        if (mRunning) {
            // timeLeft is read while mRunning is still true; clearing the flag first would make it
            // answer the old mPauseTimeRemaining.
            mPauseTimeRemaining = timeLeft();
            mRunning = false;
            mHandler.removeCallbacks(mTick);
        }
    }

    public void resume() {
        if (!mRunning) {
            // elapsedRealtime keeps counting through sleep and ignores wall-clock changes; the
            // immediate post gives one tick at once.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
            mRunning = true;
            mHandler.post(mTick);
        }
    }

    public long timeLeft() {
        if (mRunning) {
            return Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
        }
        return mPauseTimeRemaining;
    }
}
