/*
 * Stand-in for the Google Play Games service (play-services-games), which no registry here
 * serves and which isn't rebuilt: it keeps, for this run of the app, the achievements unlocked
 * and the best score of each leaderboard that connected clients hand it, and gives the Intent of
 * the service's achievements and leaderboard screens, made from what it keeps.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_ACHIEVEMENTS = "com.google.android.gms.games.ACHIEVEMENTS";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
    public static final String EXTRA_SCORE = "com.google.android.gms.games.SCORE";

    private static final Set<String> unlocked = new LinkedHashSet<String>();
    private static final Map<String, Long> bestScores = new HashMap<String, Long>();

    public static final class Achievements {

        public static void unlock(GoogleApiClient client, String id) {
            if (client.isConnected()) {
                unlocked.add(id);
            }
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS)
                    .putExtra(EXTRA_ACHIEVEMENTS, unlocked.toArray(new String[0]));
        }
    }

    public static final class Leaderboards {

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = bestScores.get(leaderboardId);
            if (client.isConnected() && (best == null || score > best)) {
                bestScores.put(leaderboardId, score);
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Long best = bestScores.get(leaderboardId);
            return new Intent(ACTION_SHOW_LEADERBOARD)
                    .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                    .putExtra(EXTRA_SCORE, best == null ? 0 : best);
        }
    }
}
