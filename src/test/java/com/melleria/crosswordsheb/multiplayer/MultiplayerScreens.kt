package com.melleria.crosswordsheb.multiplayer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * What the multiplayer tests share: the user's taps on the app's screens, and the other side
 * (matchmaking server, opponents) played by writing to the multiplayer database stand-in.
 */
object MultiplayerScreens {
    const val UID = "local-user"
    const val GAME_PATH = "crosswords/he/newpacks/2/1.json"

    /** Taps the main screen's login button; the sign-in screen answers OK. */
    fun signIn(activity: MainActivity) {
        activity.findViewById<View>(R.id.login_btn).performClick()
        AppHost.idle()
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        AppHost.idle()
    }

    /** Starts the app and signs in. */
    fun startSignedIn(): ActivityController<MainActivity> =
        AppHost.start().also { signIn(it.get()) }

    /** Taps the main screen's multiplayer card; returns the entrance dialog's view. */
    fun openMultiplayer(activity: MainActivity): View {
        activity.findViewById<View>(R.id.multiplayer_card).performClick()
        AppHost.idle()
        return entrance(activity).requireView()
    }

    /** Ends the activity, so the screens' timers stop with it. */
    fun finish(controller: ActivityController<MainActivity>) {
        controller.pause().stop().destroy()
        AppHost.idle(1)
    }

    fun entrance(activity: MainActivity): DialogFragment =
        activity.supportFragmentManager.findFragmentById(R.id.main_fragment)!!
            .childFragmentManager.findFragmentByTag("multiplayer_entrance_dialog") as DialogFragment

    fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        AppHost.idle()
    }

    fun texts(root: View) = AppHost.visibleTexts(root)

    fun dialogTexts() = AppHost.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)

    fun ref(path: String): DatabaseReference = FirebaseUtils.getMultiplayerDb().getReference(path)

    /** The server's or another player's write. */
    fun write(path: String, value: Any?) {
        ref(path).setValue(value)
        AppHost.idle()
    }

    /** What the server holds at [path]. */
    fun read(path: String): Any? {
        var value: Any? = "unread"
        ref(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        AppHost.idleUntil { value != "unread" }
        return value
    }

    /** What the matchmaking server writes when it pairs players: the game, then each player's game id. */
    fun serveGame(activity: MainActivity, gameId: String, users: Map<String, String>, extra: Map<String, Any> = emptyMap()) {
        write("games/$gameId", mapOf(
            "crosswordPath" to GAME_PATH,
            "users" to users.mapValues { mapOf("name" to it.value, "solvedCount" to 0) }
        ) + extra)
        write("players/$UID/gameId", gameId)
        AppHost.idleUntil { answerCells(activity).isNotEmpty() }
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

    fun answerCells(activity: MainActivity): List<LetterTextView> =
        activity.findViewById<View>(R.id.game_layout)?.let { views(it, LetterTextView::class.java) } ?: emptyList()

    /** The answer letters of the served game, in board order. */
    fun answers(): List<String> =
        Gson().fromJson(File(System.getProperty("crosswords.storage.dir", "stubs/storage"), GAME_PATH).readText(), JsonObject::class.java)
            .getAsJsonArray("views").map { it.asJsonObject }
            .filter { it.has("0") }.map { it.getAsJsonObject("0").get("ltr").asString }

    /** Types the answers into the board with the app's keyboard: tap a cell, tap its letter. */
    fun solve(activity: MainActivity, count: Int = Int.MAX_VALUE) {
        val keys = views(activity.findViewById(R.id.keyboard), KeyButton::class.java)
        answerCells(activity).zip(answers()).take(count).forEach { (cell, letter) ->
            cell.performClick()
            keys.first { it.letterToShow == letter }.performClick()
        }
        AppHost.idle()
    }
}
