/*
 * Each leaderboard kind pairs a database path with a display title and uses exhaustive when
 * branches to choose four things: the Firebase query that reads its entries, the sort direction,
 * the LeaderboardUser subclass for its entries and the fragment that shows it. The daily time
 * boards read the 50 lowest scores under year, date and difficulty. The score boards read the 50
 * highest scores. The multiplayer boards read the top 50 or 100 by gamesWon from separate database
 * instances.
 */
package com.melleria.crosswordsheb.model.leaderboard

import androidx.fragment.app.Fragment

import com.melleria.crosswordsheb.view.fragments.leaderboards.DailyLeaderboardFragment
import com.melleria.crosswordsheb.view.fragments.leaderboards.MultiplayerLeaderboardFragment
import com.melleria.crosswordsheb.view.fragments.leaderboards.StandardLeaderboardFragment
import com.melleria.crosswordsheb.view.fragments.leaderboards.TournamentLeaderboardFragment
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query

enum class LeaderboardType(val firebasePath: String, val title: String) {
    DAILY_TIME("leaderboards/dailyTime", "יומי - זמן"),
    DAILY("leaderboards/daily", "יומי"),
    CHALLENGING("leaderboards/challenging", "התשחץ האתגרי"),
    DAILY_CROSSLATE("leaderboards/dailyCrosslate", "יומי"),
    DAILY_CROSSLATE_TIME("leaderboards/dailyCrosslateTime", "יומי - זמן"),
    MULTIPLAYER_CROSSWORDS_MONTHLY("leaderboards/crossword/monthly", "אלוף התשחצים"),
    MULTIPLAYER_CROSSLATES_MONTHLY("leaderboards/crosslate/monthly", "אלוף התרחצים"),
    MULTIPLAYER_TOURNAMENT("leaderboards/tournaments", "טורניר"),
    ;

    /**
     * Argument positions must match the branch: difficulty, date and year for the time boards;
     * month and year for the monthly boards; the tournament id first for tournaments. A null
     * needed argument throws through !!, and too few arguments throw when they are destructured.
     */
    fun getLeaderboardQuery(vararg strings: String?): Query {
        return when (this) {
            DAILY_TIME, DAILY_CROSSLATE_TIME -> {
                // The path runs year, then date, then difficulty, which is not the argument order.
                // Because smaller times sort first, limitToFirst keeps the 50 fastest.
                val (difficulty, date, year) = strings
                return FirebaseDatabase.getInstance().reference
                    .child(firebasePath)
                    .child(year!!)
                    .child(date!!)
                    .child(difficulty!!)
                    .orderByChild("score")
                    .limitToFirst(50)
            }
            // These boards ignore any arguments and take the 50 highest scores from a single node.
            CHALLENGING, DAILY, DAILY_CROSSLATE -> {
                FirebaseDatabase.getInstance().reference
                    .child(firebasePath)
                    .orderByChild("score")
                    .limitToLast(50)
            }
            MULTIPLAYER_CROSSWORDS_MONTHLY, MULTIPLAYER_CROSSLATES_MONTHLY -> {
                // The path runs year, then month. Entries sort by gamesWon, and limitToLast keeps
                // the 50 with the most wins.
                val (month, year) = strings
                return FirebaseDatabase.getInstance("https://multiplayer-db.example/").reference
                    .child(firebasePath)
                    .child(year!!)
                    .child(month!!)
                    .orderByChild("gamesWon")
                    .limitToLast(50)
            }
            MULTIPLAYER_TOURNAMENT -> {
                // Only the first argument is read, and a null id throws through !!.
                val tournamentId = strings[0]
                return FirebaseDatabase.getInstance("https://tournaments-db.example/").reference
                    .child(firebasePath)
                    .child(tournamentId!!)
                    .orderByChild("gamesWon")
                    .limitToLast(100)
            }
        }
    }

    /**
     * The time boards rank ascending, matching their limitToFirst query. Every other board ranks
     * highest first, matching limitToLast.
     */
    fun isDescending(): Boolean {
        return when (this) {
            DAILY_TIME, DAILY_CROSSLATE_TIME -> false
            CHALLENGING, DAILY, DAILY_CROSSLATE, MULTIPLAYER_TOURNAMENT, MULTIPLAYER_CROSSWORDS_MONTHLY, MULTIPLAYER_CROSSLATES_MONTHLY -> true
        }
    }

    /**
     * Time boards use the subclass that formats milliseconds, and multiplayer boards use the
     * won/lost subclass.
     */
    fun getLeaderboardClass(): Class<out LeaderboardUser> {
        return when (this) {
            DAILY_TIME, DAILY_CROSSLATE_TIME -> DailyTimeStandardLeaderboardUser::class.java
            CHALLENGING, DAILY, DAILY_CROSSLATE -> StandardLeaderboardUser::class.java
            MULTIPLAYER_TOURNAMENT, MULTIPLAYER_CROSSWORDS_MONTHLY, MULTIPLAYER_CROSSLATES_MONTHLY -> MultiplayerLeaderboardUser::class.java
        }
    }

    /**
     * Only the multiplayer boards read args. The monthly boards pass the first argument as a
     * String when one is present. The tournament board requires a String first argument, so
     * first() throws when args is empty.
     */
    fun getLeaderboardFragment(vararg args: Any? = arrayOf()): Fragment {
        return when (this) {
            DAILY_TIME, DAILY_CROSSLATE_TIME -> {
                DailyLeaderboardFragment.newInstance(this, null)
            }

            CHALLENGING, DAILY, DAILY_CROSSLATE -> {
                StandardLeaderboardFragment.newInstance(this)
            }

            MULTIPLAYER_CROSSWORDS_MONTHLY, MULTIPLAYER_CROSSLATES_MONTHLY -> {
                return if (args.isNotEmpty()) {
                    MultiplayerLeaderboardFragment.newInstance(
                        this, args.first() as String
                    )
                } else {
                    MultiplayerLeaderboardFragment.newInstance(this, null)
                }
            }

            MULTIPLAYER_TOURNAMENT -> {
                return TournamentLeaderboardFragment.newInstance(
                    tournamentName = args.first() as String
                )
            }
        }
    }
}
