/*
 * Reads one multiplayer match from a Firebase DataSnapshot into plain fields, filling in defaults
 * where a child is missing. Players are built through MultiplayerUser.fromDataSnapshot. The
 * currentUser and opponentUser getters compare those players with the signed-in FirebaseAuth uid
 * on each access.
 */
package com.melleria.crosswordsheb.model.game.multiplayer

import com.melleria.crosswordsheb.model.enums.GameType
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot

/*
 * This class implements the multiplayer game.
 * It just represents metadata for the game.
 */
class MultiplayerGame(
    dataSnapshot: DataSnapshot
) {
    val gameId = "${dataSnapshot.key}"
    val crosswordPath = "${dataSnapshot.child("crosswordPath").getValue(String::class.java)}"
    val winner = dataSnapshot.child("winner").getValue(String::class.java)
    val isFriendly = dataSnapshot.hasChild("isFriendly") && dataSnapshot.child("isFriendly")
        .getValue(Boolean::class.java) == true
    /**
     * A missing gameType counts as "crossword"; any other stored value, including one that reads
     * as null, gives Crosslate.
     */
    val gameType = if ((if (dataSnapshot.hasChild("gameType")) dataSnapshot.child("gameType")
            .getValue(String::class.java) else "crossword") == "crossword"
    ) {
        GameType.Crossword
    } else {
        GameType.Crosslate
    }
    /**
     * Missing times become 0 rather than null.
     */
    val startTime = dataSnapshot.child("startTime").getValue(Long::class.java) ?: 0
    val finishTime = dataSnapshot.child("finishTime").getValue(Long::class.java) ?: 0
    val users = dataSnapshot.child("users").children.map { MultiplayerUser.fromDataSnapshot(it) }
    val entranceFee = if (dataSnapshot.hasChild("entranceFee")) {
        dataSnapshot.child("entranceFee").getValue(Int::class.java)
    } else {
        null
    }
    val winningPrize = if (dataSnapshot.hasChild("winningPrize")) {
        dataSnapshot.child("winningPrize").getValue(Int::class.java)
    } else {
        null
    }

    val currentUser: MultiplayerUser? get() {
        return users.find { it.uid == FirebaseAuth.getInstance().uid }
    }

    /*
     * If another player has won, return him. Otherwise return the other player with the highest solved count.
     */
    val opponentUser: MultiplayerUser? get() {
        // With no winner, or when the signed-in user won, the opponent is the other player with
        // the highest solvedCount; otherwise it is the winner.
        return if (winner == null || winner == FirebaseAuth.getInstance().uid) {
            val usersWithoutMe = users.filter { it.uid != FirebaseAuth.getInstance().uid }.toTypedArray()

            // Return the user with the highest solvedCount.
            var maxUser: MultiplayerUser? = null
            for (i in usersWithoutMe.indices) {
                // The first player always seeds maxUser, and later players replace it only on a
                // strictly higher count, so ties keep the earlier one: counts 3, 5, 5 pick the
                // second. With no other players, the result is null.
                if (i == 0 || ((maxUser?.solvedCount ?: 0) < usersWithoutMe[i].solvedCount)) {
                    maxUser = usersWithoutMe[i]
                }
            }
            maxUser
        } else {
            users.find { it.uid == winner }
        }
    }
}
