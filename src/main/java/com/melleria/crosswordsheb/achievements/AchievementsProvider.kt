/*
 * Callback interface giving achievements a badge-recount hook and access to the manager.
 */
package com.melleria.crosswordsheb.achievements

interface AchievementsProvider {
    fun calculateAchievementsBadgeCount()
    val achievementsManager: AchievementsManager
}
