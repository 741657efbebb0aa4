// Stand-in for Google Play Games' ScoreSubmissionData: the score a submission recorded.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {

    private final String leaderboardId;
    private final long score;

    public ScoreSubmissionData(String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }

    @Override
    public String toString() {
        return leaderboardId + " " + score;
    }
}
