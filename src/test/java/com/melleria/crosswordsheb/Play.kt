package com.melleria.crosswordsheb

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import java.io.File

/** What a player does on a game board: waits for it, types on the app's keyboard, solves a sample game. */
object Play {
    /**
     * Relative to the storage directory that board() reads from.
     */
    const val FIRST_CROSSWORD = "crosswords/he/newpacks/1/1.json"

    /** Waits until the game screen shown has built its board; returns that screen. */
    fun awaitBoard(activity: MainActivity): Fragment {
        // A board counts as built once game_layout has a child; no screen or no layout counts as
        // zero.
        AppHost.idleUntil { (AppHost.screen(activity)?.view?.findViewById<ViewGroup>(R.id.game_layout)?.childCount ?: 0) > 0 }
        return AppHost.screen(activity)!!
    }

    /** Presses the keys of [letters] on the app's own keyboard. */
    fun type(activity: Activity, letters: String) {
        val keys = AppHost.views(activity.findViewById(R.id.keyboard)).filterIsInstance<KeyButton>()
        // Each letter must match exactly one key; none or several make single() throw.
        letters.forEach { letter -> keys.single { it.text.toString() == letter.toString() }.performClick() }
        AppHost.idle(1)
    }

    /** The board's answer cells, in board order. */
    fun cells(activity: MainActivity): List<LetterTextView> =
        activity.findViewById<View>(R.id.game_layout)?.let { AppHost.views(it).filterIsInstance<LetterTextView>() } ?: emptyList()

    /** Types the answers of the sample [gameFile] into the open board, cell after cell ([count] cells at most). */
    fun solve(activity: MainActivity, gameFile: String, count: Int = Int.MAX_VALUE) {
        // Cells and answers are both in board order; zip stops at the shorter list, then take
        // limits it to count.
        cells(activity).zip(answers(gameFile)).take(count).forEach { (cell, letter) ->
            cell.performClick()
            // The tapped cell receives the typed letter.
            type(activity, letter)
        }
        AppHost.idle()
    }

    /** The progress saved of a game (games_data). */
    fun saved(activity: MainActivity, type: GameType, pack: Int, game: Int) =
        AppDatabase.getDatabase(activity).gameDataDao().getGameData(type, pack, game)

    /** The cells of a sample game file (stubs/storage), row-major, each a one-key object. */
    fun board(gameFile: String): List<JsonObject> =
        Gson().fromJson(File(System.getProperty("crosswords.storage.dir", "stubs/storage"), gameFile).readText(), JsonObject::class.java)
            .getAsJsonArray("views").map { it.asJsonObject }

    /** The answer letters of a sample game file, in board order. */
    fun answers(gameFile: String) = board(gameFile).filter { it.has("0") }.map { it.getAsJsonObject("0").get("ltr").asString }
}
