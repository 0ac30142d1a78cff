/*
 * Mirrors a player's local progress into Firebase Realtime Database under users/<uid>, and keeps
 * their leaderboard names in step. Each single-item method writes one subtree. fullBackup gathers
 * everything from Room, preferences and the achievements manager and writes it all in one pass.
 * sync reads the whole users/<uid> node once and hands the snapshot to SyncUserTask. Most write
 * results are ignored; only updateUserSolvedLogicalCrossword returns its Task.
 */
package com.melleria.crosswordsheb.backup

import android.app.Activity
import android.content.Context
import com.melleria.crosswordsheb.achievements.Achievement
import com.melleria.crosswordsheb.achievements.AchievementsProvider
import com.melleria.crosswordsheb.achievements.BooleanAchievement
import com.melleria.crosswordsheb.achievements.SimpleAchievement
import com.melleria.crosswordsheb.achievements.Stars
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * Holds no state: every method looks up FirebaseDatabase.getInstance() itself, so calls can come
 * in any order.
 */
class BackupManager {
    /**
     * Writes the name to the general, challenging and daily leaderboard nodes and deletes the
     * legacy users/<uid>/username field.
     */
    fun updateUsername(
            user: FirebaseUser,
            username: String?
    ) {
        val generalRef =
                FirebaseDatabase.getInstance().reference.child("leaderboards").child("general")
                        .child(
                                user.uid
                        ).child("name")

        val challengingRef =
                FirebaseDatabase.getInstance().reference.child("leaderboards").child("challenging")
                        .child(user.uid).child("name")

        val dailiesRef =
                FirebaseDatabase.getInstance().reference.child("leaderboards").child("daily")
                        .child(user.uid).child("name")

        val oldUserNameRef =
                FirebaseDatabase.getInstance().reference.child("users").child(user.uid)
                        .child(
                                "username"
                        )
        // Runs in both branches and before any leaderboard write, so the legacy field is gone even
        // when no new name is given.
        oldUserNameRef.removeValue()

        // A null or empty name keeps the current auth display name. If displayName is itself null,
        // setValue(null) deletes the three name nodes.
        if (username == null || username == "") {
            generalRef.setValue(user.displayName)
            challengingRef.setValue(user.displayName)
            dailiesRef.setValue(user.displayName)
        } else {
            val profileUpdates = UserProfileChangeRequest.Builder()
                    .setDisplayName(username)
                    .build()

            // The complete listener fires on success and on failure. The leaderboards therefore
            // get the new name even if the profile change is rejected.
            user.updateProfile(profileUpdates)
                    .addOnCompleteListener {
                        generalRef.setValue(username)
                        challengingRef.setValue(username)
                        dailiesRef.setValue(username)
                    }
        }
    }

    /**
     * Builds users/<uid>/<solved|crosslatesSolved>/<packNum>/<gameNum>, so Crosslate pack 3 game 7
     * lands at users/<uid>/crosslatesSolved/3/7. The two fields are separate writes, not one
     * atomic update.
     */
    fun updateUserSolvedGame(
            user: FirebaseUser, gameType: GameType, packNum: Int, gameNum: Int, gameTime: Long
    ) {
        val gameTypePath = getGameTypeSolvedPath(gameType)
        val gameRef =
                FirebaseDatabase.getInstance().reference.child("users").child(user.uid).child(
                        gameTypePath
                ).child(packNum.toString()).child(
                        gameNum.toString()
                )

        gameRef.child("isSolved").setValue(true)
        gameRef.child("time").setValue(gameTime)
    }

    /**
     * Unlike updateUserSolvedGame, writes both fields in a single updateChildren call and returns
     * the Task so callers can wait for it. Logical crosswords are keyed by group id rather than by
     * game type.
     */
    fun updateUserSolvedLogicalCrossword(
            user: FirebaseUser, logicalGroupId: String, packNum: Int, gameNum: Int, gameTime: Long
    ): Task<Void> {
        val gameRef =
                FirebaseDatabase.getInstance().reference
                        .child("users")
                        .child(user.uid)
                        .child("logicalCrosswordsSolved")
                        .child(logicalGroupId)
                        .child(packNum.toString())
                        .child(
                                gameNum.toString()
                        )

        return gameRef.updateChildren(
                mapOf(
                        "isSolved" to true,
                        "time" to gameTime
                )
        )
    }

    /**
     * Overwrites only currentChallenge and leaves any sibling fields under challenge alone.
     */
    fun updateUserCurrentChallenge(user: FirebaseUser, currentChallenge: Int) {
        val challengeRef =
                FirebaseDatabase.getInstance().reference.child("users").child(
                        user.uid
                ).child(
                        "challenge"
                )

        challengeRef.child("currentChallenge").setValue(currentChallenge)
    }

    /**
     * Uses the same daily and dailyCrosslate node names that fullBackup writes. A null
     * lastDailySolved removes that field remotely.
     */
    fun updateUserDailySolved(
            user: FirebaseUser,
            gameType: GameType,
            dailyCrosswordsSolved: Int,
            lastDailySolved: String?
    ) {
        val gameTypePath =
                when (gameType) {
                    GameType.Crossword -> {
                        "daily"
                    }
                    GameType.Crosslate -> {
                        "dailyCrosslate"
                    }
                }
        val dailyRef =
                FirebaseDatabase.getInstance().reference.child("users").child(
                        user.uid
                ).child(
                        gameTypePath
                )

        dailyRef.child("solvedCount").setValue(dailyCrosswordsSolved)
        dailyRef.child("lastDailySolved").setValue(lastDailySolved)
    }

    fun updateNumOfCoins(user: FirebaseUser, numOfCoins: Int) {
        val userRef = FirebaseDatabase.getInstance().reference.child("users").child(user.uid)

        userRef.child("coins").setValue(numOfCoins)
    }

    /**
     * A null link deletes referral_link.
     */
    fun updateUserReferralLink(user: FirebaseUser, link: String?) {
        val userRef = FirebaseDatabase.getInstance().reference.child("users").child(user.uid)

        userRef.child("referral").child("referral_link").setValue(link)
    }

    /**
     * Writes every piece of local progress field by field. Entries for solved games are only added
     * or overwritten, never removed, so remote games stay marked solved even if the local copy no
     * longer is.
     */
    fun fullBackup(context: Context, user: FirebaseUser, achievementsProvider: AchievementsProvider) {
        val userRef = FirebaseDatabase.getInstance().reference.child("users").child(user.uid)
        val gameDataDao = AppDatabase.getDatabase(context).gameDataDao()

        // update normal crosswords
        val packsCount = NewPrefsUtil.getCrosswordsPacksCount(context)
        // If the pack count is 0 or less, the range is empty and nothing is written for
        // crosswords.
        for (packNum in 1..packsCount) {
            val packRef = userRef.child("solved").child(packNum.toString())
            for (gameNum in 1..GameType.Crossword.gamesPerPack) {
                val gameData = gameDataDao.getGameData(GameType.Crossword, packNum, gameNum)
                // Only games whose percentage is exactly 100.0f count as solved. Missing rows are
                // skipped.
                if (gameData != null && gameData.percentage == 100.0f) {
                    val gameRef = packRef.child(gameNum.toString())

                    gameRef.child("isSolved").setValue(true)
                    gameRef.child("time").setValue(gameData.gameTime)
                }
            }
        }

        // update crosslates
        val crosslatesPacksCount = NewPrefsUtil.getCrosslatesPacksCount(context)
        // Same walk as for crosswords, but into crosslatesSolved, the node getGameTypeSolvedPath
        // gives for Crosslate.
        for (packNum in 1..crosslatesPacksCount) {
            val packRef = userRef.child("crosslatesSolved").child(packNum.toString())
            for (gameNum in 1..GameType.Crosslate.gamesPerPack) {
                val gameData = gameDataDao.getGameData(GameType.Crosslate, packNum, gameNum)
                if (gameData != null && gameData.percentage == 100.0f) {
                    val gameRef = packRef.child(gameNum.toString())

                    gameRef.child("isSolved").setValue(true)
                    gameRef.child("time").setValue(gameData.gameTime)
                }
            }
        }

        // logical crosswords
        val solvedLogicalCrosswords = AppDatabase.getDatabase(context)
            .logicalCrosswordsDataDao()
            .getSolvedGames()
        // Reuses the single-game method with game.id as the group id. The returned Tasks are
        // ignored here.
        solvedLogicalCrosswords.forEach { game ->
            updateUserSolvedLogicalCrossword(user, game.id, game.packNum, game.gameNum, game.gameTime)
        }

        // update referring user
        val referringUser = NewPrefsUtil.getReferringUser(context)
        // Keeps a user from being stored as their own referrer.
        if (user.uid != referringUser) {
            userRef.child("referral").child("referred_by").setValue(referringUser)
        }

        // update coins
        userRef.child("coins").setValue(NewPrefsUtil.getNumOfCoins(context))

        // update current challenges crosswords
        userRef.child("challenge")
                .child("currentChallenge")
                .setValue(
                        NewPrefsUtil.getCurrentChallengingCrossword(context)
                )

        // update daily crosswords
        userRef.child("daily").child("solvedCount").setValue(
                NewPrefsUtil.getNumOfDailiesFinished(context, GameType.Crossword)
        )
        // Daily crossword stats go to the same paths that updateUserDailySolved uses for
        // GameType.Crossword.
        userRef.child("daily").child("lastDailySolved").setValue(
                NewPrefsUtil.getLastDailyGameSolved(context, GameType.Crossword)
        )

        // Crosslate dailies go under dailyCrosslate, matching updateUserDailySolved.
        userRef.child("dailyCrosslate").child("solvedCount").setValue(
                NewPrefsUtil.getNumOfDailiesFinished(context, GameType.Crosslate)
        )
        userRef.child("dailyCrosslate").child("lastDailySolved").setValue(
                NewPrefsUtil.getLastDailyGameSolved(context, GameType.Crosslate)
        )

        // Uses the same per-achievement format as updateAchievement. Achievements that are neither
        // Boolean nor Simple are not written.
        val achievementsRef = userRef.child("achievements")
        val achievements = achievementsProvider.achievementsManager.achievements
        achievements.forEach { achievement ->
            when (achievement) {
                is BooleanAchievement -> {
                    // A boolean achievement is stored only as last_reward = true once any stars
                    // reward has been taken.
                    if (achievement.lastStarsRewardTaken != Stars.NONE) {
                        achievementsRef.child(achievement.type.id).child("last_reward").setValue(true)
                    }
                }
                is SimpleAchievement -> {
                    // Here a simple achievement with zero progress is skipped, whereas
                    // updateAchievement writes it anyway.
                    if (achievement.progress != 0) {
                        val updateMap = HashMap<String, Any>()
                        updateMap["progress"] = achievement.progress
                        // The Stars value is stored as its enum ordinal, so the remote value
                        // depends on the order of the Stars constants.
                        updateMap["last_reward"] = achievement.lastStarsRewardTaken.ordinal
                        achievementsRef.child(achievement.type.id).updateChildren(updateMap)
                    }
                }
            }
        }
    }

    /**
     * Reads users/<uid> once rather than listening for later changes. onSuccessListener is not
     * called here; it is passed to SyncUserTask.
     */
    fun sync(activity: Activity, user: FirebaseUser, onSuccessListener: OnSuccessListener<Void>?) {
        val ref =
                FirebaseDatabase.getInstance().reference.child("users").child(
                        user.uid
                )
        ref.addListenerForSingleValueEvent(
                object : ValueEventListener {
                    override fun onCancelled(databaseError: DatabaseError) {
                        // a failed read leaves the local data untouched
                    }

                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // The read can finish after the user has left the screen, and then the
                        // snapshot is dropped rather than applied.
                        if (activity.isFinishing) {
                            return
                        }

                        SyncUserTask(activity, onSuccessListener).execute(dataSnapshot)
                    }
                }
        )
    }

    /**
     * Shared by updateUserSolvedGame and resetPacks so that both write and clear the same node for
     * a game type.
     */
    private fun getGameTypeSolvedPath(gameType: GameType): String =
        when(gameType) {
            GameType.Crossword -> "solved"
            GameType.Crosslate -> "crosslatesSolved"
        }

    /**
     * Removes the whole solved subtree for the type, covering every pack and game, in one call.
     */
    fun resetPacks(user: FirebaseUser, gameType: GameType) {
        val gameTypePath = getGameTypeSolvedPath(gameType)
        val solvedRef =
                FirebaseDatabase.getInstance().reference.child("users").child(user.uid).child(
                        gameTypePath
                )

        solvedRef.removeValue()
    }

    /**
     * Writes one achievement in the same format fullBackup uses. A BooleanAchievement with
     * Stars.NONE writes nothing, so an existing remote true is not cleared. A SimpleAchievement is
     * written even when its progress is 0.
     */
    fun updateAchievement(user: FirebaseUser, achievement: Achievement) {
        val achievementRef =
                FirebaseDatabase.getInstance().reference.child("users").child(user.uid)
                        .child("achievements").child(achievement.type.id)
        when (achievement) {
            is BooleanAchievement -> {
                if (achievement.lastStarsRewardTaken != Stars.NONE) {
                    achievementRef.child("last_reward").setValue(true)
                }
            }
            is SimpleAchievement -> {
                val updateMap = HashMap<String, Any>()
                updateMap["progress"] = achievement.progress
                updateMap["last_reward"] = achievement.lastStarsRewardTaken.ordinal
                achievementRef.updateChildren(updateMap)
            }
        }
    }
}
