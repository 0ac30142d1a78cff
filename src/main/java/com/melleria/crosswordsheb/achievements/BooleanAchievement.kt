/*
 * Models a one-time achievement whose state is two preference booleans keyed by the type id:
 * whether it is unlocked and whether its reward was claimed. updateData reloads both flags and
 * derives the star state. progress and claimCurrentReward each write a flag and then call
 * updateData, so after either call the in-memory view mirrors preferences.
 */
package com.melleria.crosswordsheb.achievements

import android.content.Context
import android.os.Bundle
import com.melleria.crosswordsheb.backup.BackupManager
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth

class BooleanAchievement(
    context: Context,
    override val type: AchievementTypeEnum,
    val logoRes: Int,
    override val logoResColor: Int? = null,
    private val titleResId: Int,
    private val descriptionResId: Int,
    private val achievedResId: Int? = null,
    private val coinsReward: Int,
) : Achievement {


    override var logoResId: Int? = logoRes

    override val title: String = context.getString(titleResId)
    private var description: String
    private var achieved: String? = achievedResId?.let { context.getString(it) }

    private var didFinishAchievement = false
    private var didTakeReward: Boolean = false

    override var lastStarsRewardTaken: Stars = Stars.NONE

    override var progress = 0

    init {
        description = context.getString(descriptionResId)

        updateData(context)
    }

    /**
     * Returns the achieved text, when one was given, once the achievement is unlocked or its
     * reward taken; otherwise it returns the plain description. The stars argument is ignored.
     */
    override fun getDescription(stars: Stars): String {
        achieved?.let { achievedStr ->
            if (didFinishAchievement || didTakeReward) {
                return achievedStr
            }
        }

        return description
    }

    /**
     * All-or-nothing: the only star states this returns are NONE and THREE_STARS.
     */
    override fun getStarsCount(): Stars =
        if (didFinishAchievement || didTakeReward) Stars.THREE_STARS else Stars.NONE

    override fun updateData(context: Context) {
        didFinishAchievement = NewPrefsUtil.getBoolPref(context, type.id + "_progress", false)
        didTakeReward = NewPrefsUtil.getBoolPref(context, type.id + "_last_reward", false)
        lastStarsRewardTaken = if (didTakeReward) Stars.THREE_STARS else Stars.NONE
    }

    override fun progress(
        context: Context,
        achievementsProvider: AchievementsProvider,
        progress: Int
    ) {
        // Acts only on the first unlock, and later calls do nothing; the progress amount is never
        // read. The flag is written and reloaded before analytics, the badge recount and the
        // backup, so the backup sees the unlocked state.
        if (!NewPrefsUtil.getBoolPref(context, type.id + "_progress", false)) {
            NewPrefsUtil.setBoolPref(context, type.id + "_progress", true)
            updateData(context)

            val bundle = Bundle()
            bundle.putString("achievement_id", type.id)
            FirebaseAnalytics.getInstance(context).logEvent("unlock_achievement", bundle)

            achievementsProvider.calculateAchievementsBadgeCount()

            FirebaseAuth.getInstance().currentUser?.let {
                BackupManager().updateAchievement(it, this)
            }
        }
    }

    /**
     * Sets the claimed flag, reloads state, and returns the fixed coin reward.
     */
    override fun claimCurrentReward(context: Context): Int {
        NewPrefsUtil.setBoolPref(context, type.id + "_last_reward", true)
        updateData(context)
        return getCoinsReward(Stars.THREE_STARS)
    }

    override fun getCoinsReward(stars: Stars): Int {
        return coinsReward
    }

    /**
     * There is no numeric target, so the maximum is 0 for any stars.
     */
    override fun getMaxProgress(stars: Stars): Int = 0
}
