package com.melleria.crosswordsheb.store

import android.app.Activity
import android.app.Dialog
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.view.activities.MainActivity
import org.robolectric.shadows.ShadowLog

/** What the store, pro and ads tests share. */
object StoreScreens {

    /** Packs tab, first crossword pack, first game: the board of newpacks/1/1.json. */
    fun openFirstGame(activity: MainActivity) {
        AppHost.selectTab(activity, R.id.action_packs)
        // The pager's first card is the first crossword pack, and the games grid's first card is
        // its game 1.
        AppHost.click(AppHost.views(activity.findViewById(R.id.pager)).first { it.id == R.id.card })
        AppHost.click(AppHost.views(activity.findViewById(R.id.games_grid)).first { it.id == R.id.card })
        // Waits for the board before callers tap or type on it.
        Play.awaitBoard(activity)
    }

    /** Opens and solves the first game; returns its finished dialog. */
    fun finishFirstGame(activity: MainActivity): Dialog {
        openFirstGame(activity)
        Play.solve(activity, Play.FIRST_CROSSWORD)
        return AppHost.dialog()
    }

    /** How often the ads stand-in showed a full-screen ad of [kind] ("interstitial", "app open") in [activity]. */
    fun adsShown(kind: String, activity: Activity) =
        ShadowLog.getLogsForTag("Ads").count { it.msg == "$kind ad shown in $activity" }
}
