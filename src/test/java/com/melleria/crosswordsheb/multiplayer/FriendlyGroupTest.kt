/*
 * Drives the friendly group entrance. open chooses a free or pro user through Purchases, starts a
 * signed-in app and taps the group card. hostsGroup writes a group that someone else hosts under
 * friendsGroupQueue/<code>. The users and count getters read the entrance afresh each time, so
 * they follow the latest database writes. The tests cover a free user refused creation who then
 * joins and plays, a pro user creating and starting, a full group starting by itself, an unknown
 * code, and shared links opening the entrances.
 */
package com.melleria.crosswordsheb.multiplayer

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.AppHost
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
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** A friendly group game: pro users create, anyone joins by code. */
@RunWith(RobolectricTestRunner::class)
class FriendlyGroupTest {
    /**
     * Both are lateinit because open needs a paid flag per test. Every test must call open, or set
     * app itself, before they are used.
     */
    private lateinit var app: ActivityController<MainActivity>
    private lateinit var entrance: View
    /**
     * A getter, not a stored list, so each read reflects the list as it is shown at that moment.
     */
    private val users get() = visibleTexts(entrance.findViewById(R.id.users_entered_list))
    /**
     * Text of the form "joined/max", e.g. "2/10".
     */
    private val count get() = entrance.findViewById<TextView>(R.id.users_entered_count_tv).text.toString()

    private fun open(paid: Boolean) {
        // Chooses whether the user counts as pro for the rest of the test; only a pro user may
        // create a group.
        Purchases.sharedInstance.paidForTest = paid
        app = MultiplayerScreens.startSignedIn()
        entrance = MultiplayerScreens.openMultiplayer(app.get())
        click(entrance, R.id.multiplayer_group_card)
    }

    /**
     * The group holds one user keyed "host", has room for maxUsers and a prize of 300, and has no
     * start flag.
     */
    private fun hostsGroup(code: String, maxUsers: Int) = write("friendsGroupQueue/$code", mapOf(
        "users" to mapOf("host" to mapOf("name" to "Host")), "gameType" to "crossword", "maxUsers" to maxUsers, "winningPrize" to 300))

    @Test
    fun joinAFriendsGroupAndPlay() {
        open(paid = false)
        click(entrance, R.id.create_btn)
        // A free user sees the pro-only message, and nothing at all is written under
        // friendsGroupQueue.
        assertTrue(visibleTexts(entrance).contains("יצירת משחק קבוצתי למנויי פרו בלבד"))
        assertNull(read("friendsGroupQueue"))
        click(entrance, R.id.pro_user_btn)
        // The pro button opens a subscribe dialog inside the group page, the entrance's only child
        // fragment. It is dismissed so the page can be used again.
        val group = MultiplayerScreens.entrance(app.get()).childFragmentManager.fragments.single()
        (group.childFragmentManager.findFragmentByTag("subscribe_dialog") as DialogFragment).dismiss()
        AppHost.idle()

        hostsGroup("424242", 10)
        join(entrance, "424242")
        // Joining adds the user's own entry under users, keyed by UID. The count 2/10 comes from
        // host plus player and the group's maxUsers of 10.
        assertEquals(mapOf("name" to "Player"), read("friendsGroupQueue/424242/users/$UID"))
        assertEquals(listOf("Host", "Player"), users)
        assertEquals("2/10", count)
        assertTrue(visibleTexts(entrance).contains("פרס לזוכה: 300"))
        // Another player's write shows in the list without any tap.
        write("friendsGroupQueue/424242/users/guest", mapOf("name" to "Guest"))
        assertEquals(3, users.size)

        // The start flag, then the served game with all three players.
        write("friendsGroupQueue/424242/start", true)
        serveGame(app.get(), "gg", mapOf("host" to "Host", "guest" to "Guest", UID to "Player"), mapOf("isFriendly" to true, "winningPrize" to 300))
        // Typing at most five cells leaves Player with 2 of the 6 words solved.
        MultiplayerScreens.solve(app.get(), 5)
        // The top view opens the standings dialog, whose last six texts list players with the
        // leader first.
        click(app.get().window.decorView, R.id.multiplayer_top_view)
        assertEquals(listOf("Player", "2/6", "Guest", "0/6", "Host", "0/6"), dialogTexts().takeLast(6))
        write("games/gg/users/host/solvedCount", 6)
        write("games/gg/winner", "host")
        assertEquals(listOf("הפסדת", "Host ניצח הפעם"), dialogTexts().take(2))
        assertTrue(dialogTexts().containsAll(listOf("Host", "6/6", "Player", "Guest", "0/6")))
        // The loser's dialog shows no prize line for the group's 300.
        assertFalse(dialogTexts().contains("+300"))
    }

    @Test
    fun aProUserCreatesAGroupAndStartsItOnceSomeoneJoined() {
        open(paid = true)
        click(entrance, R.id.create_btn)
        val created = code(entrance).text.toString()
        // A group created by a pro user holds only the creator under users, with no maxUsers or
        // prize written.
        assertEquals(mapOf("users" to mapOf(UID to mapOf("name" to "Player")), "gameType" to "crossword"), read("friendsGroupQueue/$created"))
        assertEquals(listOf("Player"), users)
        // Start stays disabled while the creator is alone; the friend's write below enables it.
        assertFalse(entrance.findViewById<View>(R.id.start_btn).isEnabled)

        write("friendsGroupQueue/$created/users/friend", mapOf("name" to "Friend"))
        assertEquals("2/10", count)
        click(entrance, R.id.start_btn)
        // Tapping start writes the start flag the other players wait on.
        assertEquals(true, read("friendsGroupQueue/$created/start"))

        click(entrance, R.id.cancel_btn)
        // The creator's cancel removes the whole group.
        assertNull(read("friendsGroupQueue/$created"))
    }

    @Test
    fun aFullGroupStartsByItselfAndAJoinerLeavesOnlyItsOwnPlace() {
        open(paid = false)
        hostsGroup("515151", 2)
        join(entrance, "515151")
        // With maxUsers 2, this join fills the group, so the start flag is written without anyone
        // tapping start.
        assertEquals(true, read("friendsGroupQueue/515151/start"))
        click(entrance, R.id.cancel_btn)
        // A joiner's cancel removes only its own users entry and leaves the host in place.
        assertEquals(mapOf("host" to mapOf("name" to "Host")), read("friendsGroupQueue/515151/users"))

        join(entrance, "515151")
        // When the group is deleted while the user is in it, the page returns to its join state.
        write("friendsGroupQueue/515151", null)
        assertEquals(View.VISIBLE, entrance.findViewById<View>(R.id.join_btn).visibility)
        assertEquals(View.GONE, entrance.findViewById<View>(R.id.users_entered_list).visibility)
    }

    @Test
    fun aCodeNoGroupHoldsJoinsNothing() {
        open(paid = false)
        join(entrance, "999999")
        assertEquals("הקוד אינו תקין", ShadowToast.getTextOfLatestToast())
        assertNull(read("friendsGroupQueue/999999"))
        assertEquals(View.GONE, entrance.findViewById<View>(R.id.users_entered_list).visibility)
        assertTrue(entrance.findViewById<View>(R.id.join_btn).isEnabled)
    }

    @Test
    fun theSharedLinksOpenTheFriendlyEntrances() {
        app = MultiplayerScreens.startSignedIn()
        // A view link arriving through newIntent on a running activity opens the duel entrance.
        // The entrance is dismissed before the second link opens the group one.
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://link.puzzles.example/multiplayer")))
        AppHost.idle()
        assertTrue(visibleTexts(MultiplayerScreens.entrance(app.get()).requireView()).containsAll(listOf("צור משחק", "או הכניסו קוד של משחק קיים")))
        MultiplayerScreens.entrance(app.get()).dismiss()
        AppHost.idle()

        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://share.app.example/multiplayer_group")))
        AppHost.idle()
        assertTrue(visibleTexts(MultiplayerScreens.entrance(app.get()).requireView()).contains("משחק קבוצתי, עד 10 משתתפים"))
    }
}
