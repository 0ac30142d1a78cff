/*
 * Describes the three leaderboards, each pairing a path string with a display title, and switches
 * on the constant to choose sort direction, row model class and the fragment that shows it.
 * DAILY_TIME sorts ascending and uses DailyTimeLeaderboardUser with DailyLeaderboardFragment,
 * while DAILY and CHALLENGING sort descending and use LeaderboardUser with
 * StandardLeaderboardFragment.
 */
package com.melleria.crosswordsheb.view.fragments.leaderboards;

import androidx.fragment.app.Fragment;

import com.melleria.crosswordsheb.model.leaderboard.DailyTimeLeaderboardUser;
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardUser;

public enum LeaderboardType {
    DAILY_TIME("dailyTime", "יומי - זמן"),
    DAILY("daily",  "יומי"),
    CHALLENGING("challenging",  "התשחץ האתגרי");

    private String firebasePath;
    private String title;

    LeaderboardType(String firebasePath, String title) {
        this.firebasePath = firebasePath;
        this.title = title;
    }

    public String getFirebasePath() {
        return firebasePath;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDescending() {
        switch (this) {
            case DAILY_TIME:
                return false;
            case CHALLENGING:
            case DAILY:
                return true;
            default:
                // Reached only by a constant with no case, so a new constant added without a case
                // here fails at runtime.
                throw new RuntimeException("Shouldn't have reached this code");
        }
    }

    public Class<? extends LeaderboardUser> getLeaderboardClass() {
        switch (this) {
            case DAILY_TIME:
                return DailyTimeLeaderboardUser.class;
            case CHALLENGING:
            case DAILY:
                return LeaderboardUser.class;
            default:
                throw new RuntimeException("Shouldn't have reached this code");
        }
    }

    /**
     * A new fragment is built on every call; DAILY_TIME passes null as the second newInstance
     * argument.
     */
    public Fragment getLeaderboardFragment() {
        switch (this) {
            case DAILY_TIME:
                return DailyLeaderboardFragment.newInstance(this, null);
            case CHALLENGING:
            case DAILY:
                return StandardLeaderboardFragment.newInstance(this);
            default:
                throw new RuntimeException("Shouldn't have reached this code");
        }
    }

}
