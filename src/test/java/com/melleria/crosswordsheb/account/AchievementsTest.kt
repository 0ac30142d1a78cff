/*
 * Drives the achievements tab end to end under Robolectric. Each test starts the app signed out
 * through AppHost, signs in from the account tab, switches to the achievements list and finds a
 * card by its title with AccountSteps.row. Claims are tapped on that card, and the results are
 * read back from the coin counter, the card, the bottom navigation badge and the user tree through
 * read. A value written under users/UID/achievements before sign-in is picked up as the user's
 * progress.
 */
package com.melleria.crosswordsheb.account

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.later
import com.melleria.crosswordsheb.AppHost.read
import com.melleria.crosswordsheb.AppHost.write
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.account.AccountSteps.UID
import com.melleria.crosswordsheb.account.AccountSteps.row
import com.melleria.crosswordsheb.account.AccountSteps.signInFromAccountTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AchievementsTest {

    /**
     * Opening the social card launches a view intent for its link and sets the achievements badge
     * to 1. Two taps on the claim button still leave the counter at 150 and clear the badge.
     */
    @Test
    fun socialAchievementOpensItsLinkAndItsStarsPayOnce() {
        val activity = AppHost.startSignedOut().get()
        signInFromAccountTab(activity)
        AppHost.selectTab(activity, R.id.action_achievements)
        val list = activity.findViewById<RecyclerView>(R.id.achievements_list)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)

        AppHost.click(row(list, activity.getString(R.string.youtube_achievement_title)).findViewById(R.id.card))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.youtube.com/", opened.dataString)
        assertEquals(1, nav.getBadge(R.id.action_achievements)?.number)

        // The row is looked up again after each change because the list may rebind its views, so a
        // view held from earlier could be stale.
        val claim = row(list, activity.getString(R.string.youtube_achievement_title)).findViewById<View>(R.id.claim_btn)
        assertEquals(View.VISIBLE, claim.visibility)
        claim.performClick()
        claim.performClick() // a double tap
        later(3)
        assertEquals("150", activity.findViewById<TextView>(R.id.coins_count_tv).text.toString())
        assertEquals(View.GONE, row(list, activity.getString(R.string.youtube_achievement_title)).findViewById<View>(R.id.claim_btn).visibility)
        assertNull(nav.getBadge(R.id.action_achievements))
        // This achievement stores its claim as the boolean true, while the counting one below
        // stores a star count.
        assertEquals(true, read("users/$UID/achievements/youtube/last_reward"))
    }

    /** A counting achievement pays its reached stars one claim at a time, each star's own coins. */
    @Test
    fun countingStarsAreClaimedInTurn() {
        val activity = AppHost.startSignedOut().get()
        write("users/$UID/achievements/solve/progress", 55) // two stars, from another device
        signInFromAccountTab(activity)
        AppHost.selectTab(activity, R.id.action_achievements)
        val list = activity.findViewById<RecyclerView>(R.id.achievements_list)
        val title = activity.getString(R.string.games_solved_achievement_title)
        fun card() = row(list, title)
        fun text(id: Int) = card().findViewById<TextView>(id).text.toString()
        // Progress 55 has reached two stars, and the card shows the first unclaimed star's reward,
        // 50.
        assertEquals("50", text(R.id.reward_tv))

        // Each claim pays one star: 50 takes the counter to 100, and the card moves on to the
        // second star's 150 with its button still shown.
        card().findViewById<View>(R.id.claim_btn).performClick()
        later(2)
        assertEquals("100", activity.findViewById<TextView>(R.id.coins_count_tv).text.toString())
        assertEquals("150", text(R.id.reward_tv))
        assertEquals(View.VISIBLE, card().findViewById<View>(R.id.claim_btn).visibility)

        // The second claim adds 150 for a total of 250. With no reached star left, the button
        // hides and the card shows the next goal of 200 against 55.
        card().findViewById<View>(R.id.claim_btn).performClick()
        later(2)
        assertEquals("250", activity.findViewById<TextView>(R.id.coins_count_tv).text.toString())
        assertEquals(View.GONE, card().findViewById<View>(R.id.claim_btn).visibility)
        assertEquals("פתרו 200 תשבצים", text(R.id.description_tv))
        assertEquals("55/200", text(R.id.progress_tv))
        assertEquals(2L, read("users/$UID/achievements/solve/last_reward"))
    }
}
