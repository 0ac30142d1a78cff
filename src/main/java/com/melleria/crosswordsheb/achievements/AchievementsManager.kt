/*
 * Routes game events to achievements and saves them to backup. The constructor builds the
 * achievement list from a factory and indexes it by type in an EnumMap. Each event method looks up
 * one or more achievements by type and advances them through progress with the shared provider.
 * When a user is signed in to Firebase, it then pushes the achievement to a new BackupManager.
 * Composite events such as daily or challenging solves first run the plain solve handler, so one
 * call can advance several achievements. Every lookup assumes the factory produced the type it
 * asks for.
 */
package com.melleria.crosswordsheb.achievements

import android.content.Context
import com.melleria.crosswordsheb.backup.BackupManager
import com.google.firebase.auth.FirebaseAuth
import java.util.EnumMap

class AchievementsManager(
    context: Context,
    private val achievementsProvider: AchievementsProvider
) {

    /**
     * Built once per manager; refreshAchievements reloads each entry's state in place rather than
     * replacing the list.
     */
    val achievements: List<Achievement> = AchievementsFactory.createAchievements(context)

    /**
     * Filled in list order in init, so if two achievements share a type the later one wins.
     */
    private val keysToAchievementsMap: MutableMap<AchievementTypeEnum, Achievement> =
        EnumMap(AchievementTypeEnum::class.java)

    init {

        achievements.forEach { achievement ->
            keysToAchievementsMap[achievement.type] = achievement
        }
    }

    /**
     * Re-reads each achievement's stored state, so the in-memory values match preferences again.
     */
    fun refreshAchievements(context: Context) {
        achievements.forEach { achievement ->
            achievement.updateData(context)
        }
    }

    fun gameSolved(context: Context, time: Long) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser

        // The !! throws NullPointerException if the factory made no SOLVE entry; the same holds
        // for every !! lookup below.
        val achievement = keysToAchievementsMap[AchievementTypeEnum.SOLVE]!!
        achievement.progress(context, achievementsProvider, 1)
        if (firebaseUser != null) {
            BackupManager().updateAchievement(firebaseUser, achievement)
        }

        // The limit is 1000*60*10 = 600,000, which is ten minutes if time is in milliseconds. For
        // example, 599,999 counts, while 600,000 and 0 do not.
        if (time > 0L && time < 1000L * 60L * 10L) { // a time of 0 doesn't count
            val timeAchievement =
                keysToAchievementsMap[AchievementTypeEnum.SOLVE_IN_10_MINUTES]!!
            timeAchievement.progress(context, achievementsProvider, 1)
            if (firebaseUser != null) {
                BackupManager().updateAchievement(firebaseUser, timeAchievement)
            }
        }
    }

    fun crosslateSolved(context: Context, time: Long) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser

        val achievement = keysToAchievementsMap[AchievementTypeEnum.CROSSLATES]!!
        achievement.progress(context, achievementsProvider, 1)
        if (firebaseUser != null) {
            BackupManager().updateAchievement(firebaseUser, achievement)
        }

        // Same rule as gameSolved, with a limit of 1000*60*15 = 900,000.
        if (time > 0L && time < 1000L * 60L * 15L) { // a time of 0 doesn't count
            val timeAchievement =
                keysToAchievementsMap[AchievementTypeEnum.SOLVE_CROSSLATE_IN_15_MINUTES]!!
            timeAchievement.progress(context, achievementsProvider, 1)
            if (firebaseUser != null) {
                BackupManager().updateAchievement(firebaseUser, timeAchievement)
            }
        }
    }

    fun dailyGamesSolved(context: Context, time: Long) {
        // Runs first, so a daily solve also advances SOLVE and, if fast enough, the ten-minute
        // achievement, before DAILY moves.
        gameSolved(context, time)

        val achievement = keysToAchievementsMap[AchievementTypeEnum.DAILY]!!
        achievement.progress(context, achievementsProvider, 1)

        val firebaseUser = FirebaseAuth.getInstance().currentUser

        if (firebaseUser != null) {
            BackupManager().updateAchievement(firebaseUser, achievement)
        }
    }

    fun dailyCrosslateGamesSolved(context: Context, time: Long) {
        crosslateSolved(context, time)

        val achievement = keysToAchievementsMap[AchievementTypeEnum.DAILY_CROSSLATES]!!
        achievement.progress(context, achievementsProvider, 1)

        val firebaseUser = FirebaseAuth.getInstance().currentUser

        if (firebaseUser != null) {
            BackupManager().updateAchievement(firebaseUser, achievement)
        }
    }

    fun challengingGamesSolved(context: Context, time: Long) {
        // As with daily solves, SOLVE and the timed check are handled before CHALLENGING.
        gameSolved(context, time)

        val achievement = keysToAchievementsMap[AchievementTypeEnum.CHALLENGING]!!
        achievement.progress(context, achievementsProvider, 1)

        val firebaseUser = FirebaseAuth.getInstance().currentUser

        if (firebaseUser != null) {
            BackupManager().updateAchievement(firebaseUser, achievement)
        }
    }

    fun definitionSolved(context: Context) {

        val achievement = keysToAchievementsMap[AchievementTypeEnum.SOLVE_DEFINITIONS]!!
        achievement.progress(context, achievementsProvider, 1)
        // Reads the count after the increment, so the backup runs only on every 100th solve, e.g.
        // at 100 and 200 but not at 101.
        if (achievement.progress % 100 == 0) {
            val firebaseUser = FirebaseAuth.getInstance().currentUser

            if (firebaseUser != null) {
                BackupManager().updateAchievement(firebaseUser, achievement)
            }
        }

    }

    fun imageSolved(context: Context) {
        val achievement = keysToAchievementsMap[AchievementTypeEnum.SOLVE_IMAGES]!!
        achievement.progress(context, achievementsProvider, 1)
        // Same pattern as definitionSolved, backing up at every 10th image.
        if (achievement.progress % 10 == 0) {
            val firebaseUser = FirebaseAuth.getInstance().currentUser

            if (firebaseUser != null) {
                BackupManager().updateAchievement(firebaseUser, achievement)
            }
        }

    }

    fun usedHint(context: Context) {
        val achievement = keysToAchievementsMap[AchievementTypeEnum.USE_HINTS]!!
        achievement.progress(context, achievementsProvider, 1)
        // Backs up at every 5th hint, e.g. at 5 and 10.
        if (achievement.progress % 5 == 0) {
            val firebaseUser = FirebaseAuth.getInstance().currentUser

            if (firebaseUser != null) {
                BackupManager().updateAchievement(firebaseUser, achievement)
            }
        }

    }

    fun referredNewUsers(context: Context, newUsersReferredCount: Int) {
        val achievement = keysToAchievementsMap[AchievementTypeEnum.INVITE]!!
        // The whole referral count is added in one progress call, not one at a time.
        achievement.progress(context, achievementsProvider, newUsersReferredCount)

        val firebaseUser = FirebaseAuth.getInstance().currentUser
        if (firebaseUser != null) {
            BackupManager().updateAchievement(firebaseUser, achievement)
        }
    }

    fun wonMultiplayer(context: Context) {
        val achievement = keysToAchievementsMap[AchievementTypeEnum.MULTIPLAYER_WIN]!!
        achievement.progress(context, achievementsProvider, 1)

        val firebaseUser = FirebaseAuth.getInstance().currentUser

        if (firebaseUser != null) {
            BackupManager().updateAchievement(firebaseUser, achievement)
        }
    }

    fun finishedFriendlyMultiplayer(context: Context) {
        val achievement = keysToAchievementsMap[AchievementTypeEnum.FRIENDLY_MULTIPLAYER]!!
        achievement.progress(context, achievementsProvider, 1)

        val firebaseUser = FirebaseAuth.getInstance().currentUser

        if (firebaseUser != null) {
            BackupManager().updateAchievement(firebaseUser, achievement)
        }
    }

    fun playedFriendlyWith10Players(context: Context) {
        // getValue throws NoSuchElementException for a missing key. This method and the two below
        // make no BackupManager call here.
        val achievement =
            keysToAchievementsMap.getValue(AchievementTypeEnum.SECRET_ACHIEVEMENT_PLAY_WITH_10_FRIENDS)
        achievement.progress(context, achievementsProvider, 1)

    }

    fun startedTrial(context: Context) {
        val achievement = keysToAchievementsMap.getValue(AchievementTypeEnum.START_TRIAL)
        achievement.progress(context, achievementsProvider, 1)
    }

    fun purchasedCoins(context: Context, quantity: Int) {
        val achievement = keysToAchievementsMap.getValue(AchievementTypeEnum.BUY_COINS)
        // The purchased quantity is passed straight through as the progress amount.
        achievement.progress(context, achievementsProvider, quantity)
    }

    fun playedWithFriends(context: Context, friendsCount: Int) {
        val achievement = keysToAchievementsMap[AchievementTypeEnum.PLAY_WITH_FRIENDS_GROUP]!!
        // friendsCount is added as the progress amount, and the result is backed up for a
        // signed-in user.
        achievement.progress(context, achievementsProvider, friendsCount)

        val firebaseUser = FirebaseAuth.getInstance().currentUser

        if (firebaseUser != null) {
            BackupManager().updateAchievement(firebaseUser, achievement)
        }
    }
}
