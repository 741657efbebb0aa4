// Stand-in for Google Play Games' AchievementsClient: the achievements screen Intent and unlock.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {

    private static final String TAG = "AchievementsClient";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    AchievementsClient() {
    }

    public Task<Intent> getAchievementsIntent() {
        Log.i(TAG, "getAchievementsIntent");
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    /**
     * Only logs; nothing is unlocked, unlike Play Games.
     */
    public void unlock(String achievementId) {
        Log.i(TAG, "unlock: " + achievementId);
    }
}
