// Stand-in for Google Play Games' LeaderboardsClient: the leaderboard screen Intent and score
// submission.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {

    private static final String TAG = "LeaderboardsClient";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    LeaderboardsClient() {
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Log.i(TAG, "getLeaderboardIntent: " + leaderboardId);
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    /**
     * Nothing is sent to Play Games; the task succeeds at once with the given score.
     */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        Log.i(TAG, "submitScoreImmediate: " + leaderboardId + " " + score);
        return Task.forResult(new ScoreSubmissionData(leaderboardId, score));
    }
}
