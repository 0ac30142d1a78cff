package com.melleria.crosswordsheb.achievements

import android.content.Context

/**
 * Sealed, so AchievementAdapter's when over BooleanAchievement and CountingAchievement is
 * exhaustive.
 */
sealed interface Achievement {
    val type: AchievementTypeEnum
    val title: String
    val logoResId: Int?
    val logoResColor: Int?
    val progress: Int
    /**
     * Rewards are claimed one star at a time, in order, so this is the highest star already paid.
     */
    val lastStarsRewardTaken: Stars

    fun getDescription(stars: Stars): String
    fun getStarsCount(): Stars
    fun getCoinsReward(stars: Stars): Int
    /**
     * The count needed to reach the given star level, e.g. 50 for the second star of SOLVE.
     */
    fun getMaxProgress(stars: Stars): Int

    /**
     * Re-reads the persisted progress and claimed reward.
     */
    fun updateData(context: Context)

    fun progress(context: Context, achievementsProvider: AchievementsProvider, progress: Int)

    /**
     * Marks the next reward as taken and returns its coins.
     */
    fun claimCurrentReward(context: Context): Int
}
