package com.melleria.crosswordsheb

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.view.activities.MainActivity
import dmax.dialog.SpotsDialog
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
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

    /**
     * The last start's activity, kept so the next start can end it.
     */
    private var running: ActivityController<MainActivity>? = null

    private const val REMOTE_CONFIG = "crosswords.remoteconfig.file"
    /**
     * One file is reused by every start and rewritten each time; it is deleted when the JVM exits.
     */
    private val remoteConfigFile = File.createTempFile("remoteconfig", ".json").apply { deleteOnExit() }

    /** Starts the app; [remoteConfig] holds remote-config values (JSON) for this start, through the stand-in's file setting. */
    fun start(intent: Intent? = null, remoteConfig: String? = null): ActivityController<MainActivity> {
        // First, as the end of the earlier activity below may already read the remote config of this application.
        if (remoteConfig != null) {
            // The remote config reads the file named by this property. Below, the property is
            // cleared only when it names this file, so a path set from outside is kept.
            remoteConfigFile.writeText(remoteConfig)
            System.setProperty(REMOTE_CONFIG, remoteConfigFile.path)
        } else if (System.getProperty(REMOTE_CONFIG) == remoteConfigFile.path) System.clearProperty(REMOTE_CONFIG)
        // The earlier test's activity ends with its process, so its screens' timers stop.
        running?.let { if (!it.get().isDestroyed) runCatching { it.pause().stop().destroy() } }
        // Runs before the providers and the activity, so they start on the reset state.
        newProcess()
        // Registered under the authority androidx startup uses for this package, as the manifest
        // declares it.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.melleria.crosswordsheb.androidx-startup")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        running = controller
        // Lets what the start posted to the main looper run before the caller looks at the screen.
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
        // These are private fields of the app and of androidx, reached by reflection. If one is
        // renamed, getDeclaredField throws NoSuchFieldException and every start fails.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("initialized")
            .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        // Zero started and resumed activities, with pause and stop already sent, as in a process
        // with no activity yet.
        val owner = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        val registry = owner.lifecycle as LifecycleRegistry
        // It is only lowered, never raised, so the next activity's start drives it to STARTED and
        // RESUMED again.
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) registry.currentState = Lifecycle.State.CREATED
        // The shadow clock is shared by all starts, so each start adds another minute.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
    }

    /** Runs the main looper until nothing is due, letting background work post back meanwhile. */
    fun idle(rounds: Int = 5) {
        // Each round sleeps 20 ms so other threads can post to the main looper; the last idle runs
        // what arrived during the last sleep.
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
            // Measured on the wall clock. When done never holds, this throws IllegalStateException
            // "timed out" after about timeoutMs.
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(1)
        }
    }

    /** Starts the app; the user closes the sign-in screen its first start opens. */
    fun startSignedOut(): ActivityController<MainActivity> = start().also { answerSignIn(it.get(), Activity.RESULT_CANCELED) }

    /** Lets [seconds] pass on the app's clock (animations, the screens' double-tap guards), running what falls due. */
    fun later(seconds: Long = 2) {
        // Advances the shadow clock and runs the main-looper tasks that fall due, then idles for
        // posts from other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        idle()
    }

    /** Taps [view], which must take the tap: a click listener, or a checkable button's own. */
    fun click(view: View) {
        // A CompoundButton without a listener still toggles but makes performClick return false,
        // so it is accepted.
        check(view.performClick() || view is CompoundButton) { "not clickable: $view" }
        idle()
    }

    /** The user presses back: the system calls the activity's onBackPressed. */
    @Suppress("DEPRECATION")
    fun back(activity: MainActivity) {
        activity.onBackPressed()
        idle()
    }

    /** The screen shown in the activity's main container. */
    fun screen(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.main_fragment)

    fun selectTab(activity: MainActivity, itemId: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = itemId
        idle()
    }

    /** The texts shown on screen, in view-tree order. */
    fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // A view not shown is skipped together with all its children.
            if (!view.isShown) return
            // Empty and blank texts are left out.
            if (view is TextView && !view.text.isNullOrBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }

    fun visibleTexts(activity: Activity) = visibleTexts(activity.window.decorView)

    /** Whether each text shown under [root] is whole: its lines fit in its view and no word is broken. */
    fun textsWhole(root: View) = views(root).filterIsInstance<TextView>().filter { it.isShown && it.layout != null }.all { tv ->
        val lines = tv.layout
        // Every line but the last must end in whitespace; the last ends where the text ends.
        // Example: "hello world" broken after "hello " passes, and broken inside "hello" fails.
        lines.height <= tv.height - tv.compoundPaddingTop - tv.compoundPaddingBottom &&
            (0 until lines.lineCount - 1).all { tv.text[lines.getLineEnd(it) - 1].isWhitespace() }
    }

    /** The view of a list's item at [position]. */
    fun item(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** Every view of the tree under [root], [root] first. */
    fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    /** The dialog shown last. */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * The dialog must have a window; otherwise this throws NullPointerException.
     */
    fun dialogTexts(dialog: Dialog = dialog()) = visibleTexts(dialog.window!!.decorView)

    /** Presses a button of the alert dialog shown last, which must be showing. */
    fun pressAlert(which: Int = DialogInterface.BUTTON_POSITIVE) {
        // The last dialog must be an androidx AlertDialog; any other kind throws
        // ClassCastException.
        val alert = dialog() as AlertDialog
        check(alert.isShowing) { "no alert is showing" }
        click(alert.getButton(which))
    }

    /** Taps the login button shown; the sign-in screen signs the local user in (see [answerSignIn]). */
    fun signIn(activity: Activity) {
        click(activity.findViewById(R.id.login_btn))
        answerSignIn(activity)
    }

    /**
     * The sign-in screen the app launched last (the first start opens one) answers. RESULT_OK signs the
     * local user in; then the sync and full backup run, until SyncUserTask's progress dialog has closed.
     */
    fun answerSignIn(activity: Activity, resultCode: Int = Activity.RESULT_OK) {
        val shadow = shadowOf(activity)
        // Drains every started activity and keeps only the last sign-in screen.
        val signIn = generateSequence { shadow.nextStartedActivityForResult }.lastOrNull { it.intent.action == "com.firebase.ui.auth.SIGN_IN" }
        checkNotNull(signIn) { "no sign-in screen was launched" }
        val syncs = { ShadowDialog.getShownDialogs().filterIsInstance<SpotsDialog>() }
        // Dialogs from an earlier sign-in are counted first; otherwise they would satisfy the wait
        // at once.
        val earlier = syncs().size
        shadow.receiveResult(signIn.intent, resultCode, null)
        idle()
        // Waits for a new progress dialog to have been shown and for none to be showing.
        if (resultCode == Activity.RESULT_OK) idleUntil { syncs().size > earlier && syncs().none { it.isShowing } }
    }

    /** The value at [path] in a realtime database stand-in, as plain maps, lists and values. */
    fun read(path: String, db: FirebaseDatabase = FirebaseDatabase.getInstance()): Any? {
        var value: Any? = null
        var done = false
        // The listener answers on the main looper, which idleUntil runs. A cancelled read leaves
        // null.
        db.getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value; done = true }
            override fun onCancelled(error: DatabaseError) { done = true }
        })
        idleUntil { done }
        return value
    }

    /** The server's or another user's write. */
    fun write(path: String, value: Any?, db: FirebaseDatabase = FirebaseDatabase.getInstance()) {
        // Not awaited beyond idle(); the value is visible to listeners once the main looper has
        // run.
        db.getReference(path).setValue(value)
        idle()
    }

    /**
     * Draws two frames as the device does (ViewRootImpl sets each frame's drawing time): the first
     * starts the screen's animations, which end before the second, the one saved as PNG.
     */
    fun screenshot(root: View, file: File) {
        // createBitmap throws on zero width or height, such as before layout, so at least one
        // pixel is used.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The view must be attached; otherwise mAttachInfo is null and reading its class throws.
        val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(root)
        val drawingTime = attachInfo.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }
        drawingTime.setLong(attachInfo, SystemClock.uptimeMillis())
        root.draw(Canvas(bitmap))
        // Two seconds on the app's clock between the frames, for the animations the first frame
        // starts.
        later()
        drawingTime.setLong(attachInfo, SystemClock.uptimeMillis())
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
