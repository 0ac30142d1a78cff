/*
 * Builds the full set of achievements shown to the player: 14 CountingAchievement and 7
 * BooleanAchievement, 21 in all. That is one for each AchievementTypeEnum constant, with each
 * constant used once. Counting achievements get their title, description, thresholds and rewards
 * by position. Boolean ones use named arguments: a logo drawable, an optional tint color (only
 * START_TRIAL has one), an optional achieved text (only the secret one has one) and a single coin
 * reward.
 */
package com.melleria.crosswordsheb.achievements

import android.content.Context
import com.melleria.crosswordsheb.R

/**
 * Builds every achievement in display order. Counting achievements take three strictly increasing
 * thresholds and the coins paid for the first, second and third star.
 */
object AchievementsFactory {

    /**
     * Returns a new list with new objects on each call, built with the given context, and the list
     * order is the display order. A new enum constant gets no achievement until it is added here.
     * Worked example: SOLVE pays 50 coins at 10 games, 150 at 50 and 500 at 200, so 700 in total.
     * DAILY pays 100 + 300 + 1000 = 1400 over 100 days. Summing every star of the 14 counting
     * achievements gives 12870 coins. The boolean rewards add 200 + 300 + 4 × 100 + 300 = 1200,
     * for 14070 coins overall.
     */
    fun createAchievements(context: Context): List<Achievement> = listOf(
        CountingAchievement(
            context, AchievementTypeEnum.SOLVE,
            R.string.games_solved_achievement_title,
            R.string.games_solved_achievement_description,
            intArrayOf(10, 50, 200), intArrayOf(50, 150, 500)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.SOLVE_IN_10_MINUTES,
            R.string.fast_games_solved_achievement_title,
            R.string.fast_games_solved_achievement_description,
            intArrayOf(5, 25, 100), intArrayOf(50, 150, 400)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.CROSSLATES,
            R.string.crosslates_solved_achievement_title,
            R.string.crosslates_solved_achievement_description,
            intArrayOf(10, 50, 200), intArrayOf(50, 150, 500)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.SOLVE_CROSSLATE_IN_15_MINUTES,
            R.string.fast_crosslate_solved_achievement_title,
            R.string.fast_crosslate_solved_achievement_description,
            intArrayOf(5, 25, 100), intArrayOf(50, 150, 400)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.DAILY,
            R.string.daily_games_solved_achievement_title,
            R.string.daily_games_solved_achievement_description,
            intArrayOf(7, 30, 100), intArrayOf(100, 300, 1000)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.DAILY_CROSSLATES,
            R.string.daily_crosslates_solved_achievement_title,
            R.string.daily_crosslates_solved_achievement_description,
            intArrayOf(7, 30, 100), intArrayOf(100, 300, 1000)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.CHALLENGING,
            R.string.challenging_games_solved_achievement_title,
            R.string.challenging_games_solved_achievement_description,
            intArrayOf(5, 20, 50), intArrayOf(100, 300, 600)
        ),
        // AchievementsManager backs these up every 100 definitions, 10 images and 5 hints.
        CountingAchievement(
            context, AchievementTypeEnum.SOLVE_DEFINITIONS,
            R.string.definitions_solved_achievement_title,
            R.string.definitions_solved_achievement_description,
            intArrayOf(100, 1000, 5000), intArrayOf(50, 200, 600)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.SOLVE_IMAGES,
            R.string.images_solved_achievement_title,
            R.string.images_solved_achievement_description,
            intArrayOf(10, 100, 500), intArrayOf(50, 200, 500)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.USE_HINTS,
            R.string.used_hints_achievement_title,
            R.string.used_hints_achievement_description,
            intArrayOf(5, 50, 200), intArrayOf(20, 100, 300)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.INVITE,
            R.string.invite_friends_achievement_title,
            R.string.invite_friends_achievement_body,
            intArrayOf(1, 5, 10), intArrayOf(100, 500, 1000)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.MULTIPLAYER_WIN,
            R.string.multiplayer_win_acheivement_title,
            R.string.multiplayer_win_achievement_description,
            intArrayOf(5, 25, 100), intArrayOf(100, 300, 1000)
        ),
        CountingAchievement(
            context, AchievementTypeEnum.FRIENDLY_MULTIPLAYER,
            R.string.multiplayer_friendly_play_title,
            R.string.multiplayer_friendly_play_description,
            intArrayOf(5, 25, 100), intArrayOf(50, 150, 500)
        ),
        // Advanced by the number of friends in each group game.
        CountingAchievement(
            context, AchievementTypeEnum.PLAY_WITH_FRIENDS_GROUP,
            R.string.multiplayer_group_play_with_friends_title,
            R.string.multiplayer_group_play_with_friends_description,
            intArrayOf(10, 50, 200), intArrayOf(50, 200, 500)
        ),
        // One-time achievements: their ids are listed in AchievementTypeEnum.SINGLE_TIME_ACHIEVEMENTS.
        BooleanAchievement(
            context, AchievementTypeEnum.BUY_COINS,
            logoRes = R.drawable.gold_coin,
            titleResId = R.string.buy_coins_achievement_title,
            descriptionResId = R.string.buy_coins_achievement_description,
            coinsReward = 200
        ),
        BooleanAchievement(
            context, AchievementTypeEnum.START_TRIAL,
            logoRes = R.drawable.ic_crown_fill,
            logoResColor = R.color.gold,
            titleResId = R.string.start_trial_achievement_title,
            descriptionResId = R.string.start_trial_achievement_description,
            coinsReward = 300
        ),
        BooleanAchievement(
            context, AchievementTypeEnum.YOUTUBE,
            logoRes = R.drawable.youtube_btn,
            titleResId = R.string.youtube_achievement_title,
            descriptionResId = R.string.youtube_achievement_description,
            coinsReward = 100
        ),
        BooleanAchievement(
            context, AchievementTypeEnum.TIKTOK,
            logoRes = R.drawable.tiktok_follow,
            titleResId = R.string.tiktok_achievement_title,
            descriptionResId = R.string.tiktok_achievement_description,
            coinsReward = 100
        ),
        BooleanAchievement(
            context, AchievementTypeEnum.INSTAGRAM,
            logoRes = R.drawable.instagram_follow,
            titleResId = R.string.instagram_achievement_title,
            descriptionResId = R.string.instagram_achievement_description,
            coinsReward = 100
        ),
        BooleanAchievement(
            context, AchievementTypeEnum.FACEBOOK,
            logoRes = R.drawable.facebook_like,
            titleResId = R.string.facebook_achievement_title,
            descriptionResId = R.string.facebook_achievement_description,
            coinsReward = 100
        ),
        BooleanAchievement(
            context, AchievementTypeEnum.SECRET_ACHIEVEMENT_PLAY_WITH_10_FRIENDS,
            logoRes = R.drawable.ic_multiplayer_group,
            titleResId = R.string.secret_achievement_play_with_10_friends_title,
            descriptionResId = R.string.secret_achievement_play_with_10_friends_description,
            achievedResId = R.string.secret_achievement_play_with_10_friends_achieved,
            coinsReward = 300
        ),
    )
}
