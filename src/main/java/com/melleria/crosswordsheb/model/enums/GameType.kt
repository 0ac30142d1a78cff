/*
 * Describes the two puzzle kinds and maps each to its pack size, string resources, storage path,
 * unlock threshold, stored pack counts and coin rewards. Every member switches on the constant, so
 * adding a constant means extending each when expression.
 */
package com.melleria.crosswordsheb.model.enums

import android.content.Context

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil

enum class GameType {
    Crossword,

    Crosslate;

    val gamesPerPack get() = when (this) {
        Crossword -> CROSSWORDS_PER_PACK
        Crosslate -> CROSSLATES_PER_PACK
    }

    val nameResource get() = when (this) {
        Crossword -> R.string.crossword
        Crosslate -> R.string.crosslate
    }

    fun getNameResourcePlural() = when (this) {
        Crossword -> R.string.crosswords
        Crosslate -> R.string.crosslates
    }

    /**
     * Builds a path under crosswords/he. For example, pack 2, game 4 of Crossword gives
     * crosswords/he/newpacks/2/4.json.
     */
    fun getFirebasePath(packNum: Int, gameNum: Int) = when (this) {
        Crossword -> "crosswords/he/newpacks/$packNum/$gameNum.json"
        Crosslate -> "crosswords/he/crosslates/$packNum/$gameNum.json"
    }

    /**
     * Piecewise linear in the pack number over three ranges: up to 5, 6 to 10, and above 10. For
     * Crosslate, pack 7 gives (7-6)*12+50 = 62 and pack 11 gives (11-10)*15+110 = 125. For
     * Crossword, pack 3 gives 30 and pack 11 gives 200. Pack 1 yields 0 for both.
     */
    fun getUnlock(packNum: Int): Int {
        if (this == Crosslate) {
            return when {
                packNum <= 5 -> (packNum - 1) * 10
                packNum > 10 -> (packNum - 10) * 15 + 110
                else -> (packNum - 6) * 12 + 50
            }
        } else if (this == Crossword) {
            return when {
                packNum <= 5 -> (packNum - 1) * 15
                packNum > 10 -> (packNum - 10) * 25 + 175
                else -> (packNum - 6) * 20 + 75
            }
        }
        return 0
    }

    fun getPacksCount(context: Context) = when (this) {
        Crossword -> NewPrefsUtil.getCrosswordsPacksCount(context)
        Crosslate -> NewPrefsUtil.getCrosslatesPacksCount(context)
    }

    fun getOldPacksCount(context: Context) = when (this) {
        Crossword -> NewPrefsUtil.getOldCrosswordsPacksCount(context)
        Crosslate -> NewPrefsUtil.getOldCrosslatesPacksCount(context)
    }

    val rewardForSolvingGame get() = when (this) {
        Crossword -> NewPrefsUtil.COINS_PER_GAME_FINISHED
        Crosslate -> NewPrefsUtil.COINS_PER_CROSSLATE_FINISHED
    }

    val rewardForSolvingDailyGame get() = when (this) {
        Crossword -> NewPrefsUtil.COINS_PER_DAILY_GAME_FINISHED
        Crosslate -> NewPrefsUtil.COINS_PER_DAILY_CROSSLATE_GAME_FINISHED
    }


    companion object {
        private const val CROSSLATES_PER_PACK = 20
        private const val CROSSWORDS_PER_PACK = 30
    }
}
