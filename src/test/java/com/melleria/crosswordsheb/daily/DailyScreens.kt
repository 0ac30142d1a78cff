package com.melleria.crosswordsheb.daily

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.fragments.leaderboards.LeaderboardFragment

/** What the daily and leaderboard tests share: the app started as the user starts it, the user's taps, and what the screens show. */
abstract class DailyAppTest {
    protected lateinit var activity: MainActivity

    /**
     * Every helper below reads this activity, so start() must run first; otherwise the lateinit
     * read throws.
     */
    protected fun start(): MainActivity = AppHost.start().get().also { activity = it }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    /** Taps a daily card and waits until its game's board is drawn. */
    fun openGame(cardId: Int) {
        AppHost.click(view(cardId))
        Play.awaitBoard(activity)
    }

    /** Solves the open game and goes home from its finished dialog; returns what the dialog showed. */
    fun solveAndGoHome(gameFile: String): List<String> {
        Play.solve(activity, gameFile)
        // The texts are read before the home tap, because that tap dismisses the dialog.
        val texts = AppHost.dialogTexts()
        AppHost.click(AppHost.dialog().findViewById(R.id.dialog_home_button))
        return texts
    }

    /** The rows of a dialog's list, each as the texts it shows. */
    fun rows(dialog: Dialog, listId: Int): List<List<String>> =
        AppHost.views(dialog.window!!.decorView).filter { it.id == listId }.flatMap { list ->
            (0 until (list as RecyclerView).childCount).map { AppHost.visibleTexts(list.getChildAt(it)) }
        }

    /** The rows of the open leaderboards dialog's board of [type]. */
    fun boardRows(type: LeaderboardType): List<View> {
        // These tags must match the ones the app uses; if they differ, the !! throws.
        val main = activity.supportFragmentManager.findFragmentByTag("Main Fragment Tag")!!
        val dialog = main.childFragmentManager.findFragmentByTag("leaderboards_dialog")!!
        // single() also fails if the pager holds no added page of this type, or more than one.
        val page = dialog.childFragmentManager.fragments.filterIsInstance<LeaderboardFragment>()
            .single { it.leaderboardType == type && it.isAdded }
        val list = page.requireView().findViewById<RecyclerView>(R.id.leaders_list)
        // These are only the rows the RecyclerView has laid out as children, not every item of its
        // adapter.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun boardTexts(type: LeaderboardType) = boardRows(type).map { AppHost.visibleTexts(it) }

    companion object {
        const val CROSSWORD_FILE = "crosswords/he/daily/2026/12/13.json"
        const val CROSSLATE_FILE = "crosswords/he/crosslates_daily/12/13.json"

        /** The clues of a game file: a quiz or an image one, a duo quiz two. */
        fun clues(gameFile: String) = Play.board(gameFile).sumOf { if (it.has("1") || it.has("3")) 1 else if (it.has("2")) 2 else 0 }
    }
}
