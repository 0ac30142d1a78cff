package com.melleria.crosswordsheb.multiplayer

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.view.activities.MainActivity
import org.robolectric.android.controller.ActivityController

/**
 * What the multiplayer tests share: the user's taps on the app's screens, and the other side
 * (matchmaking server, opponents) played by writing to the multiplayer database stand-in.
 */
object MultiplayerScreens {
    /**
     * The signed-in user's uid. Queue, player and game paths are keyed on it.
     */
    const val UID = "local-user"
    /**
     * Every served game uses this board, and solve types this file's answers.
     */
    const val GAME_PATH = "crosswords/he/newpacks/2/1.json"

    /** Starts the app and signs in. */
    fun startSignedIn(): ActivityController<MainActivity> = AppHost.start().also { AppHost.signIn(it.get()) }

    /** Taps the main screen's multiplayer card; returns the entrance dialog's view. */
    fun openMultiplayer(activity: MainActivity): View {
        AppHost.click(activity.findViewById(R.id.multiplayer_card))
        return entrance(activity).requireView()
    }

    /**
     * The cast fails if the entrance is not open.
     */
    fun entrance(activity: MainActivity): DialogFragment =
        AppHost.screen(activity)!!.childFragmentManager.findFragmentByTag("multiplayer_entrance_dialog") as DialogFragment

    fun click(root: View, id: Int) = AppHost.click(root.findViewById(id))

    /** The code field of a friendly entrance. */
    fun code(entrance: View): EditText = entrance.findViewById<TextInputLayout>(R.id.enter_code_tf).editText!!

    /** Types [code] into a friendly entrance and taps join. */
    fun join(entrance: View, code: String) {
        code(entrance).setText(code)
        click(entrance, R.id.join_btn)
    }

    /** What the server holds at [path]. */
    fun read(path: String) = AppHost.read(path, FirebaseUtils.getMultiplayerDb())

    /** The server's or another player's write. */
    fun write(path: String, value: Any?) = AppHost.write(path, value, FirebaseUtils.getMultiplayerDb())

    /** What the matchmaking server writes when it pairs players: the game, then each player's game id. */
    fun serveGame(activity: MainActivity, gameId: String, users: Map<String, String>, extra: Map<String, Any> = emptyMap()) {
        // Each user starts at solvedCount 0. With map +, extra adds the fee, prize or isFriendly,
        // and it overrides a base key if it has the same one.
        write("games/$gameId", mapOf(
            "crosswordPath" to GAME_PATH,
            "users" to users.mapValues { mapOf("name" to it.value, "solvedCount" to 0) }
        ) + extra)
        // The game is written before the player's gameId, so the client finds the whole game once
        // it sees its id.
        write("players/$UID/gameId", gameId)
        Play.awaitBoard(activity)
    }

    /** Types the served game's answers into the board ([count] cells at most). */
    fun solve(activity: MainActivity, count: Int = Int.MAX_VALUE) = Play.solve(activity, GAME_PATH, count)
}
