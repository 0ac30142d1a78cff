package com.melleria.crosswordsheb.achievements;

import java.util.Arrays;
import java.util.List;

/**
 * The id is the key of an achievement in prefs (id + "_progress", id + "_last_reward") and in the
 * backup tree, so it must never change once shipped. Written in Java because Kotlin callers read
 * it both as type.id and as getId().
 */
public enum AchievementTypeEnum {
    SOLVE("solve"),
    SOLVE_IN_10_MINUTES("solve_in_10_minutes"),
    CROSSLATES("crosslates"),
    SOLVE_CROSSLATE_IN_15_MINUTES("solve_crosslate_in_15_minutes"),
    DAILY("daily"),
    DAILY_CROSSLATES("daily_crosslates"),
    CHALLENGING("challenging"),
    SOLVE_DEFINITIONS("solve_definitions"),
    SOLVE_IMAGES("solve_images"),
    USE_HINTS("use_hints"),
    INVITE("invite"),
    MULTIPLAYER_WIN("multiplayer_win"),
    FRIENDLY_MULTIPLAYER("friendly_multiplayer"),
    PLAY_WITH_FRIENDS_GROUP("play_with_friends_group"),
    BUY_COINS("buy_coins"),
    START_TRIAL("start_trial"),
    YOUTUBE("youtube"),
    TIKTOK("tiktok"),
    INSTAGRAM("instagram"),
    FACEBOOK("facebook"),
    /**
     * A new one-time achievement also needs its id in SINGLE_TIME_ACHIEVEMENTS and a
     * BooleanAchievement in AchievementsFactory.
     */
    SECRET_ACHIEVEMENT_PLAY_WITH_10_FRIENDS("secret_achievement_play_with_10_friends");

    /**
     * Ids of the achievements built as BooleanAchievement: their prefs hold booleans, not counts.
     */
    public static final List<String> SINGLE_TIME_ACHIEVEMENTS = Arrays.asList(
            BUY_COINS.id,
            START_TRIAL.id,
            YOUTUBE.id,
            TIKTOK.id,
            INSTAGRAM.id,
            FACEBOOK.id,
            SECRET_ACHIEVEMENT_PLAY_WITH_10_FRIENDS.id
    );

    private final String id;

    AchievementTypeEnum(String id) {
        // Two constants with one id would share the same prefs and backup entries, so every id
        // must be unique.
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
