/*
 * Drives the app under Robolectric to check whole-pack downloads: each test opens the first pack
 * from the packs tab, taps the download-all icon, then inspects the database, the per-game cloud
 * icons, a toast or the dialogs shown. A download counts as finished once the fragment tagged
 * "download_games_dialog" has left the pack screen's child fragment manager. One test points the
 * app at an edited copy of the stub storage through a system property, which close() clears after
 * every test.
 */
package com.melleria.crosswordsheb.packs

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.item
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.entities.GameJson
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.revenuecat.purchases.Purchases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Downloading a whole pack (the cloud icon of a pack) is for pro users. */
@RunWith(RobolectricTestRunner::class)
class DownloadPackTest {
    @get:Rule val temp = TemporaryFolder()

    /**
     * Clearing the property keeps an edited storage copy from leaking into later tests, which then
     * read the default stubs.
     */
    @After fun close() {
        System.clearProperty("crosswords.storage.dir")
    }

    /**
     * Packs tab, then the card at position 0 of the packs grid, which the tests treat as pack 1.
     */
    private fun openPackOne(): MainActivity {
        val activity = AppHost.start().get()
        AppHost.selectTab(activity, R.id.action_packs)
        click(item(activity.findViewById(R.id.packs_grid), 0).findViewById(R.id.card))
        return activity
    }

    /**
     * Sorted so the comparison does not depend on the order the DAO returns games in.
     */
    private fun downloaded(activity: MainActivity) =
        AppDatabase.getDatabase(activity).gameJsonDao().findDownloadedGames(GameType.Crossword, 1).sorted()

    /**
     * Yields the drawable resource id the icon was built from, so icons are compared by resource
     * rather than by pixels.
     */
    private fun cloudIcon(games: RecyclerView, position: Int) =
        shadowOf(item(games, position).findViewById<ImageView>(R.id.download_iv).drawable).createdFromResId

    @Test
    fun proUserDownloadsEveryGameOfThePackTheServerHas() {
        Purchases.sharedInstance.paidForTest = true
        val activity = openPackOne()
        val games = activity.findViewById<RecyclerView>(R.id.games_grid)
        assertEquals(R.drawable.ic_cloud_download, cloudIcon(games, 0))

        val pack = AppHost.screen(activity)!!
        click(activity.findViewById(R.id.download_all_pack_iv))
        // Waits up to 20 seconds for the dialog to close.
        AppHost.idleUntil(timeoutMs = 20000) { pack.childFragmentManager.findFragmentByTag("download_games_dialog") == null }
        AppHost.later()

        assertEquals(listOf(1, 2, 3), downloaded(activity))
        // Position 2 is game 3, the last one stored, while position 3 is a game that was not
        // downloaded and keeps the download icon.
        assertEquals(R.drawable.ic_cloud_done, cloudIcon(games, 2))
        assertEquals(R.drawable.ic_cloud_download, cloudIcon(games, 3))

        // A game stored already is kept: storing it again is ignored.
        val dao = AppDatabase.getDatabase(activity).gameJsonDao()
        // The stored row is captured so the failed insert can be shown to leave it unchanged.
        val stored = dao.getGameJson(GameType.Crossword, 1, 1)
        // Room returns -1 when an insert is dropped on conflict.
        assertEquals(-1L, dao.insert(GameJson(GameType.Crossword, 1, 1, "{}")))
        assertEquals(stored, dao.getGameJson(GameType.Crossword, 1, 1))
    }

    @Test
    fun aGameWhoseImageTheServerLacksFailsAndTheDownloadStillEnds() {
        val storage = temp.newFolder("storage")
        File("stubs/storage").copyRecursively(storage)
        val game = File(storage, "crosswords/he/newpacks/1/2.json")
        // Only game 2 names an image that the storage lacks.
        game.writeText(game.readText().replace("\"img name\":\"turtle\"", "\"img name\":\"missing\""))
        System.setProperty("crosswords.storage.dir", storage.path)
        Purchases.sharedInstance.paidForTest = true
        val activity = openPackOne()

        val pack = AppHost.screen(activity)!!
        click(activity.findViewById(R.id.download_all_pack_iv))
        // Passing means only that the dialog closes within the timeout despite the failed game.
        AppHost.idleUntil(timeoutMs = 20000) { pack.childFragmentManager.findFragmentByTag("download_games_dialog") == null }
    }

    @Test
    fun withoutProTheCloudIconOffersTheSubscriptionAndDownloadsNothing() {
        // Pro is not switched on here, so the tap takes the subscription path.
        val activity = openPackOne()

        click(activity.findViewById(R.id.download_all_pack_iv))

        assertEquals("הורדת חבילה שלמה למנויי פרו", ShadowToast.getTextOfLatestToast())
        assertTrue(AppHost.dialogTexts().contains("מנוי פרו"))
        assertEquals(emptyList<Int>(), downloaded(activity))
    }
}
