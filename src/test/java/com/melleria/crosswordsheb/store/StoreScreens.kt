package com.melleria.crosswordsheb.store

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/** What the store, pro and ads tests share: the user's taps, the clock and the screens' views. */
object StoreScreens {

    /** Lets [seconds] pass on the clock the app reads (SystemClock), running what falls due. */
    fun later(seconds: Long = 2) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        AppHost.idle()
    }

    fun <T : View> views(root: View, type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        fun walk(view: View) {
            if (type.isInstance(view)) found.add(type.cast(view)!!)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return found
    }

    fun withId(root: View, id: Int): List<View> = views(root, View::class.java).filter { it.id == id }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun texts(dialog: Dialog) = AppHost.visibleTexts(dialog.window!!.decorView)

    /** Packs tab, first crossword pack, first game: the board of newpacks/1/1.json. */
    fun openFirstGame(activity: MainActivity) {
        AppHost.selectTab(activity, R.id.action_packs)
        later()
        withId(activity.findViewById(R.id.pager), R.id.card).first().performClick()
        later()
        withId(activity.findViewById(R.id.games_grid), R.id.card).first().performClick()
        AppHost.idleUntil { (activity.findViewById<ViewGroup>(R.id.game_layout)?.childCount ?: 0) > 0 }
    }

    /** Types the answers of newpacks/1/1.json with the app's keyboard; the finished dialog opens. */
    fun solveFirstGame(activity: MainActivity) {
        val file = File(System.getProperty("crosswords.storage.dir", "stubs/storage"), "crosswords/he/newpacks/1/1.json")
        val letters = Gson().fromJson(file.readText(), JsonObject::class.java).getAsJsonArray("views")
            .map { it.asJsonObject }.filter { it.has("0") }.map { it.getAsJsonObject("0").get("ltr").asString }
        val keys = views(activity.findViewById(R.id.keyboard), KeyButton::class.java)
        views(activity.findViewById(R.id.game_layout), LetterTextView::class.java).zip(letters).forEach { (cell, letter) ->
            cell.performClick()
            keys.first { it.text == letter }.performClick()
        }
        later()
    }

    /** How often the ads stand-in showed a full-screen ad of [kind] ("interstitial", "app open") in [activity]. */
    fun adsShown(kind: String, activity: Activity) =
        ShadowLog.getLogsForTag("Ads").count { it.msg == "$kind ad shown in $activity" }

    /**
     * A new process for the app's process lifecycle, called before AppHost.start(). Robolectric keeps
     * androidx's process-wide state from earlier tests in the JVM: AppInitializer would not run the
     * startup initializers again (so ProcessLifecycleOwner would not see this test's activity) and
     * ProcessLifecycleOwner still counts the earlier tests' activities as started.
     */
    fun newProcessLifecycle() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("initialized")
            .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        val owner = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        val registry = owner.lifecycle as LifecycleRegistry
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) registry.currentState = Lifecycle.State.CREATED
    }
}
