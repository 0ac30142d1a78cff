/*
 * Drives the friendly duel entrance. Each test starts a signed-in app, opens the multiplayer
 * entrance and taps its friend card, then acts as the user through taps and typed codes, while
 * write plays the friend and the server on the multiplayer database. Outcomes are read back from
 * that database, from toasts and dialogs, and from the coins NewPrefsUtil keeps. One test creates,
 * shares and cancels a code, then joins a friend's code and wins; the other feeds codes that must
 * join nothing.
 */
package com.melleria.crosswordsheb.multiplayer

import android.content.Intent
import android.view.View
import com.melleria.crosswordsheb.AppHost.dialogTexts
import com.melleria.crosswordsheb.AppHost.visibleTexts
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.UID
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.click
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.code
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.join
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.read
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.serveGame
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.write
import com.melleria.crosswordsheb.util.NewPrefsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A friendly duel by a six-digit code. */
@RunWith(RobolectricTestRunner::class)
class FriendlyDuoTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own signed-in activity. The
     * entrance below is built from it and must stay declared after it.
     */
    private val activity = MultiplayerScreens.startSignedIn().get()
    /**
     * The friend card is tapped before the view is stored, so every test begins on the friendly
     * duel page.
     */
    private val entrance = MultiplayerScreens.openMultiplayer(activity).also { click(it, R.id.multiplayer_friend_card) }

    @Test
    fun createACodeThenJoinAFriendsCodeAndPlay() {
        click(entrance, R.id.create_btn)
        val created = code(entrance).text.toString()
        // A created code has six digits and no leading zero: 654321 passes, while 054321 or 12345
        // fail.
        assertTrue(created.matches(Regex("[1-9][0-9]{5}")))
        assertTrue(visibleTexts(entrance).contains("ממתינים לחבר…"))
        // Creating writes an entry keyed by the code that holds only the creator as firstUser,
        // plus the game type; secondUser is absent until someone joins.
        assertEquals(mapOf("firstUser" to mapOf("uid" to UID, "name" to "Player"), "gameType" to "crossword"),
            read("friendsQueue/$created"))
        click(entrance, R.id.share_code_btn)
        // Sharing starts a chooser; the intent it wraps under EXTRA_INTENT carries text holding
        // the code.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(created))
        click(entrance, R.id.cancel_btn)
        assertNull(read("friendsQueue/$created"))

        // The friend's side: an open entry with only a firstUser, which this user then fills as
        // secondUser.
        write("friendsQueue/654321", mapOf("firstUser" to mapOf("uid" to "friend", "name" to "Friend"), "gameType" to "crossword"))
        join(entrance, "654321")
        assertEquals(mapOf("uid" to UID, "name" to "Player"), read("friendsQueue/654321/secondUser"))

        serveGame(activity, "f1", mapOf("friend" to "Friend", UID to "Player"), mapOf("isFriendly" to true))
        // The first texts are the coin count, then each player's name and solved count. The count
        // stays 50 because a friendly game takes no fee.
        assertEquals(listOf("50", "Player", "0/6", "Friend", "0/6"), visibleTexts(activity).take(5))
        MultiplayerScreens.solve(activity)
        assertEquals(UID, read("games/f1/winner"))
        assertEquals(listOf("ניצחת!", "ניצחת את Friend", "Player", "6/6", "Friend", "0/6"), dialogTexts())
        // The win pays no prize, unlike head-to-head; the dialog above has no "+" line.
        assertEquals(50, NewPrefsUtil.getNumOfCoins(activity))
    }

    @Test
    fun aMalformedUnknownOrTakenCodeJoinsNothing() {
        // Empty and five-digit codes are refused with the length toast before any database lookup.
        join(entrance, "")
        assertEquals("הקוד צריך להיות בן 6 ספרות", ShadowToast.getTextOfLatestToast())
        join(entrance, "12345")
        assertEquals("הקוד צריך להיות בן 6 ספרות", ShadowToast.getTextOfLatestToast())
        // Resetting keeps the next assertion from passing on the earlier toast.
        ShadowToast.reset()
        join(entrance, "999999")
        assertEquals("הקוד אינו תקין", ShadowToast.getTextOfLatestToast())
        // An unknown code creates no entry.
        assertNull(read("friendsQueue/999999"))

        // An entry that already has a secondUser counts as taken. It is left unchanged, and the
        // join button is enabled again afterwards.
        val taken = mapOf("firstUser" to mapOf("uid" to "friend", "name" to "Friend"), "secondUser" to mapOf("uid" to "other", "name" to "Other"))
        write("friendsQueue/654321", taken)
        ShadowToast.reset()
        join(entrance, "654321")
        assertEquals("הקוד אינו תקין", ShadowToast.getTextOfLatestToast())
        assertEquals(taken, read("friendsQueue/654321"))
        assertTrue(entrance.findViewById<View>(R.id.join_btn).isEnabled)
    }
}
