package com.melleria.crosswordsheb

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.view.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The host's part, which Robolectric leaves out: Android starts the manifest's providers before
 * the app runs, then the launcher activity; results of the stand-ins arrive on the main looper.
 * Each test runs a new application: the stand-ins' server state follows it, the app's singletons
 * are reset here.
 */
object AppHost {

    private var running: ActivityController<MainActivity>? = null

    fun start(intent: Intent? = null): ActivityController<MainActivity> {
        // The earlier test's activity ends with its process, so its screens' timers stop.
        running?.let { if (!it.get().isDestroyed) runCatching { it.pause().stop().destroy() } }
        newProcess()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.melleria.crosswordsheb.androidx-startup")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        running = controller
        idle()
        return controller
    }

    /**
     * A new process, as each test's application is: the app's database singleton and androidx's
     * process-wide state of an earlier test are gone (AppCompat's list of live activities, which a
     * night-mode change would recreate; AppInitializer, which would not run the startup
     * initializers again; ProcessLifecycleOwner, which would still count the earlier activities),
     * and the device has been up for a while (the screens' double-tap guards compare with uptime).
     */
    private fun newProcess() {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("initialized")
            .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        val owner = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        val registry = owner.lifecycle as LifecycleRegistry
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) registry.currentState = Lifecycle.State.CREATED
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
    }

    /** Runs the main looper until nothing is due, letting background work post back meanwhile. */
    fun idle(rounds: Int = 5) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds, for work that other threads finish. */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(1)
        }
    }

    fun selectTab(activity: MainActivity, itemId: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = itemId
        idle()
    }

    /** The texts shown on screen, in view-tree order. */
    fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }

    fun screenshot(root: View, file: File) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
