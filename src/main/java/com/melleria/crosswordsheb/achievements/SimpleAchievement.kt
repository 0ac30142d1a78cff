/*
 * Base for achievements with three strictly rising progress thresholds and three coin rewards,
 * both checked once in the constructor. The star level comes from comparing progress against the
 * thresholds in order, and rewards are looked up by the star level's ordinal.
 */
package com.melleria.crosswordsheb.achievements

import com.melleria.crosswordsheb.achievements.exception.AchievementInitializationException

sealed class SimpleAchievement : Achievement {

    override var progress: Int = 0

    var progressForStars: IntArray

    override var lastStarsRewardTaken: Stars = Stars.NONE

    var rewards: IntArray

    final override val type: AchievementTypeEnum

    constructor(
            type: AchievementTypeEnum,
            progressForStars: IntArray,
            rewards: IntArray) {

        this.type = type

        if (progressForStars.size != 3) throw AchievementInitializationException("progress for stars length should be 3")
        if (rewards.size != 3) throw AchievementInitializationException("rewards length should be 3")
        // Thresholds must strictly increase, so [10, 20, 30] passes while [10, 10, 30] throws.
        if (progressForStars[0] >= progressForStars[1] || progressForStars[1] >= progressForStars[2]) throw AchievementInitializationException("progress for stars should be monotonic up")

        this.progressForStars = progressForStars
        this.rewards = rewards
    }

    override fun getMaxProgress(stars: Stars): Int {
        return when (stars) {
            // Each level returns the threshold that reaches the next star; TWO_STARS and
            // THREE_STARS both return the last threshold.
            Stars.NONE -> progressForStars[0]
            Stars.ONE_STAR -> progressForStars[1]
            Stars.TWO_STARS -> progressForStars[2]
            Stars.THREE_STARS -> progressForStars[2]
        }
    }

    override fun getStarsCount(): Stars {
        return when {
            // With thresholds [10, 20, 30], progress 25 fails the first two checks and gives
            // TWO_STARS, and 30 or more gives THREE_STARS.
            progress < progressForStars[0] -> Stars.NONE
            progress < progressForStars[1] -> Stars.ONE_STAR
            progress < progressForStars[2] -> Stars.TWO_STARS
            else -> Stars.THREE_STARS
        }
    }

    override fun getCoinsReward(stars: Stars): Int {
        // THREE_STARS has no reward entry; other levels index rewards by ordinal, so NONE reads
        // rewards[0].
        if (stars == Stars.THREE_STARS ) return 0
        return rewards[stars.ordinal]
    }

}
