/*
 * Models a tiered achievement whose count and last claimed tier are stored as integer preferences
 * keyed by the type id. progress adds to the stored count, checks whether a star threshold was
 * just reached, and refreshes state. On a new tier it logs analytics and asks the provider to
 * recount badges. claimCurrentReward advances the claimed tier one step at a time. updateData
 * keeps the claimed tier from exceeding the tier the count earns and rebuilds the description.
 */
package com.melleria.crosswordsheb.achievements

import android.content.Context
import android.os.Bundle
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.google.firebase.analytics.FirebaseAnalytics

class CountingAchievement(
    context: Context,
    type: AchievementTypeEnum,
    private val titleResId: Int,
    private val descriptionResId: Int,
    progressForStars: IntArray,
    rewards: IntArray
) : SimpleAchievement(type, progressForStars, rewards) {

    override var logoResId: Int? = null
    override val logoResColor: Int? = null
    override val title: String = context.getString(titleResId)

    private var description: String

    init {
        progress = getCurProgressFromPrefs(context)
        lastStarsRewardTaken = getLastRewardFromPrefs(context)
        // At three claimed stars this shows the completed text; otherwise it formats the
        // description resource with getMaxProgress of the last claimed tier.
        description = if (lastStarsRewardTaken == Stars.THREE_STARS) {
            context.getString(R.string.achievement_completed)
        } else {
            context.getString(descriptionResId, getMaxProgress(lastStarsRewardTaken))
        }

        updateData(context)
    }

    override fun getDescription(stars: Stars): String {
        return description
    }

    override fun updateData(context: Context) {
        progress = getCurProgressFromPrefs(context)
        lastStarsRewardTaken = getLastRewardFromPrefs(context)

        description = if (lastStarsRewardTaken == Stars.THREE_STARS) {
            context.getString(R.string.achievement_completed)
        } else {
            context.getString(descriptionResId, getMaxProgress(lastStarsRewardTaken))
        }

        // If the stored claimed tier is above the tier the current count earns, it is lowered to
        // that tier and written back.
        if (lastStarsRewardTaken.ordinal > getStarsCount().ordinal) {
            setLastRewardInPrefs(context, getStarsCount().ordinal)
            lastStarsRewardTaken = getStarsCount()
        }
    }

    override fun progress(
        context: Context,
        achievementsProvider: AchievementsProvider,
        progress: Int
    ) {
        var oldProgress = getCurProgressFromPrefs(context)
        setCurProgressInPrefs(context, oldProgress + progress)
        // Compares the old stored count plus one with the thresholds. For example, with stored 9
        // and progressForStars [10, 50, 100], 10 matches index 0, giving one star.
        oldProgress++

        val starsReachedInFinishing = when (oldProgress) {
            progressForStars[0] -> 1
            progressForStars[1] -> 2
            progressForStars[2] -> 3
            else -> 0
        }
        // Runs after the new count is written, so progress and the description reflect the new
        // total.
        updateData(context)

        if (starsReachedInFinishing != 0) {
            val bundle = Bundle()
            bundle.putString("achievement_id", type.id + "_" + starsReachedInFinishing)
            FirebaseAnalytics.getInstance(context).logEvent("unlock_achievement", bundle)

            achievementsProvider.calculateAchievementsBadgeCount()
        }
    }

    override fun claimCurrentReward(context: Context): Int {
        // Claiming is allowed only while the claimed tier trails the earned tier. The reward is
        // looked up with the previous tier, then the stored ordinal moves up by one, e.g. from 0
        // to 1.
        if (lastStarsRewardTaken.ordinal < getStarsCount().ordinal) {
            val reward = getCoinsReward(lastStarsRewardTaken)
            setLastRewardInPrefs(context, lastStarsRewardTaken.ordinal + 1)
            updateData(context)
            return reward
        } else {
            throw RuntimeException("Can't claim when last reward taken ordinal is larger than cur stars count")
        }
    }

    private fun getCurProgressFromPrefs(context: Context): Int {
        return NewPrefsUtil.getIntPref(context, type.id + "_progress", 0)
    }

    private fun setCurProgressInPrefs(context: Context, curProgress: Int) {
        NewPrefsUtil.setIntPref(context, type.id + "_progress", curProgress)
    }

    private fun getLastRewardFromPrefs(context: Context): Stars {
        // The stored int is used as an index into Stars, so the default 0 maps to the first
        // constant.
        return Stars.values()[NewPrefsUtil.getIntPref(context, type.id + "_last_reward", 0)]
    }

    private fun setLastRewardInPrefs(context: Context, lastRewardReceived: Int) {
        NewPrefsUtil.setIntPref(context, type.id + "_last_reward", lastRewardReceived)
    }

}
