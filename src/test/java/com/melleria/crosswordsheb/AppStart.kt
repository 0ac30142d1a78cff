package com.melleria.crosswordsheb

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric, its host here (README: `mvn -q test -Dtest=AppStart -Dtab=play`):
 * launches MainActivity with the real MyApplication and the stand-ins, opens the bottom-navigation
 * item named by -Dtab (play, packs, achievements, store, account), prints the texts on screen and
 * writes target/app-start-TAB.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class AppStart {
    @Test
    fun start() {
        val activity = AppHost.start().get()
        // Without -Dtab the play tab is opened.
        val tab = System.getProperty("tab") ?: "play"
        val items = mapOf(
            "play" to R.id.action_play, "packs" to R.id.action_packs, "achievements" to R.id.action_achievements,
            "store" to R.id.action_store, "account" to R.id.action_account
        )
        // A tab name not in the map throws NoSuchElementException.
        AppHost.selectTab(activity, items.getValue(tab))
        val root = activity.window.decorView
        // Relative to the working directory, which is the project root when run as the README
        // shows.
        val png = File("target/app-start-$tab.png")
        // Taken before the texts are read, because the screenshot moves the clock on and ends the
        // animations.
        AppHost.screenshot(root, png)
        println("== $tab ==")
        AppHost.visibleTexts(root).forEach(::println)
        println("screenshot: $png")
    }
}
