/*
 * Lets a signed-in user submit either a clue with its solution or a celebrity name to Firebase
 * Realtime Database, each allowed at most once per hour by a timestamp kept in shared prefs. A
 * button click runs addWord or addCeleb, which check sign-in, then the hourly limit, then each
 * character, and only then record the time, push the entry and clear the fields. A java.util.Timer
 * runs MyTimerTask, which reschedules itself every second and sets each button's text to either an
 * mm:ss countdown or the send label. onResume and each successful submission start a fresh timer,
 * and onPause cancels and clears it, which ends the chain.
 */
package com.melleria.crosswordsheb.view.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * This fragment sends data to the server regarding words to be selected
 * Clue, solution, and user id are sent to 'words' branch
 * Name of celeb is sent to 'celebs' branch
 */
class AddWordsFragment : Fragment() {
    /**
     * These view fields stay null until onCreateView runs, and the later `!!` uses depend on the
     * view having been created.
     */
    private var definitionEt: EditText? = null
    private var solutionEt: EditText? = null
    private var celebEt: EditText? = null

    // Even though this only accesses shared prefs,
    // the button itself is referenced to change its text
    private var addWordBtn: Button? = null
    private var addCelebBtn: Button? = null

    /**
     * The UI thread writes this field and the timer thread reads it to reschedule, so it is the
     * only link between the countdown and the lifecycle.
     */
    private var timer: Timer? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ret = inflater.inflate(R.layout.fragment_add_words, container, false)

        definitionEt = ret.findViewById(R.id.definition_et)
        solutionEt = ret.findViewById(R.id.solution_et)
        celebEt = ret.findViewById(R.id.celeb_et)
        addWordBtn = ret.findViewById(R.id.add_word_btn)
        addCelebBtn = ret.findViewById(R.id.add_celeb_btn)

        ret.findViewById<Button>(R.id.add_word_btn).setOnClickListener { addWord() }
        ret.findViewById<Button>(R.id.add_celeb_btn).setOnClickListener { addCeleb() }

        return ret
    }

    public override fun onResume() {
        super.onResume()

        // The countdown starts only when at least one limit is still active; otherwise both
        // buttons keep the text set by the layout.
        if (!validateTime(R.string.last_time_added_word)
            || !validateTime(R.string.last_time_added_celeb)
        ) {
            // The old timer is cancelled before it is replaced, so two chains never tick over the
            // same buttons.
            timer?.cancel()
            timer = Timer()
            timer!!.schedule(MyTimerTask(), 0)
        }


        if (context != null && activity != null)
            FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), "AddWordsFragment", null)
    }

    public override fun onPause() {
        super.onPause()
        // Cancelling makes any pending task's reschedule throw IllegalStateException, which stops
        // the countdown.
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
    }

    private fun addWord() {
        val user = FirebaseAuth.getInstance().currentUser
        // Sign-in is checked before the time limit, so a user who is not signed in gets no
        // cooldown message and no timestamp is stored.
        if (user == null) {
            Toast.makeText(context, R.string.not_signed_in, Toast.LENGTH_SHORT).show()
            return
        }
        if (!validateTime(R.string.last_time_added_word)) {
            Toast.makeText(
                context,
                R.string.fragment_add_words_validation_error_time,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Validate definition
        var errorFound = validate(definitionEt!!)
        if (errorFound != null) {
            validationErrorOccurred(errorFound)
            return
        }

        // Validate solution
        errorFound = validate(solutionEt!!)
        if (errorFound != null) {
            validationErrorOccurred(errorFound)
            return
        }

        // Record last valid request time
        NewPrefsUtil.setLongPref(
            requireContext(),
            R.string.last_time_added_word,
            System.currentTimeMillis()
        )

        // The success toast is shown before the writes, and the setValue results are never
        // awaited, so it does not report the server outcome.
        Toast.makeText(
            requireContext(),
            R.string.fragment_add_words_word_success,
            Toast.LENGTH_LONG
        ).show()
        val ref = FirebaseDatabase.getInstance().reference
        // push() creates a new unique child key, so each submission is its own record, and the
        // three setValue calls fill its hint, value and uid separately.
        val wordRef = ref.child("words").push()
        wordRef.child("hint").setValue(definitionEt!!.text.toString())
        wordRef.child("value").setValue(solutionEt!!.text.toString())
        wordRef.child("uid").setValue(user.uid)

        // Clear fields
        definitionEt!!.setText("")
        solutionEt!!.setText("")

        // A new timer starts at once, so the button switches right away to a countdown close to
        // "59:59".
        timer?.cancel()
        timer = Timer()
        timer!!.schedule(MyTimerTask(), 0)
    }

    private fun addCeleb() {
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            Toast.makeText(context, R.string.not_signed_in, Toast.LENGTH_SHORT).show()
            return
        }
        if (!validateTime(R.string.last_time_added_celeb)) {
            Toast.makeText(
                context,
                R.string.fragment_add_words_validation_error_time,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Ensure valid celeb value
        val errorFound = validate(celebEt!!)
        if (errorFound != null) {
            validationErrorOccurred(errorFound)
            return
        }

        // Record last valid request time
        NewPrefsUtil.setLongPref(
            requireContext(),
            R.string.last_time_added_celeb,
            System.currentTimeMillis()
        )

        Toast.makeText(
            context,
            R.string.fragment_add_words_celeb_success,
            Toast.LENGTH_LONG
        ).show()
        val ref = FirebaseDatabase.getInstance().reference
        val celebRef = ref.child("celebs").push()
        celebRef.child("celeb").setValue(celebEt!!.text.toString())
        celebRef.child("uid").setValue(user.uid)

        // Clear field
        celebEt!!.setText("")

        timer?.cancel()
        timer = Timer()
        timer!!.schedule(MyTimerTask(), 0)
    }

    /**
     * Returns true when a new submission is allowed. A missing pref reads as 0, so timePassed is
     * the whole epoch time and passes. A stamp 10 minutes old gives 600,000 ms, which is under
     * 3,600,000 ms, so it fails. A stamp in the future gives a negative value, which passes.
     */
    private fun validateTime(prefsId: Int): Boolean {
        val lastTimeAdded =
            NewPrefsUtil.getLongPref(
                requireContext(),
                prefsId,
                0
            )

        val timePassed = System.currentTimeMillis() - lastTimeAdded
        return timePassed <= 0 || timePassed >= TimeUnit.HOURS.toMillis(1)
    }

    /**
     * Validate value written to edit text
     * @param et the edit text
     * @return null if no error occurred, otherwise a String describing the appropriate error.
     */
    private fun validate(et: EditText): String? {
        // Empty input is rejected before the character scan, so the user sees the empty-field
        // message rather than a character error.
        if (et.length() == 0 || et.text == null || et.text.toString() == "")
            return getString(R.string.fragment_add_words_validation_error_empty)

        val text = et.text.toString()
        // The scan stops at the first disallowed character and puts that character into the error
        // message; for "אב1" it stops at '1'.
        for (i in text.indices) {
            if (!validate(text[i])) {
                return String.format(
                    Locale.getDefault(),
                    getString(R.string.fragment_add_words_validation_error_invalid_char),
                    text[i]
                )
            }
        }

        return null
    }

    private fun validate(charToCheck: Char): Boolean {
        // A character is allowed only if it appears in validChars.
        return validChars.indexOf(charToCheck) != -1
    }

    private fun validationErrorOccurred(error: String) {
        // The dialog builder needs requireContext, so when the fragment is detached the error is
        // dropped silently.
        if (context == null)
            return

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.error)
            .setCancelable(true)
            .setMessage(error)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int -> dialog.cancel() }
            .show()
    }

    /**
     * The task runs on the Timer's background thread, so every button change goes through
     * runOnUiThread.
     */
    inner class MyTimerTask : TimerTask() {
        override fun run() {
            // Once the fragment is detached the task returns before rescheduling, so the chain
            // stops there.
            if (activity == null || context == null)
                return

            if (addWordBtn != null)
                refreshTime(addWordBtn!!, R.string.last_time_added_word)

            if (addCelebBtn != null)
                refreshTime(addCelebBtn!!, R.string.last_time_added_celeb)

            // The field is copied to a local first, so onPause setting it to null between the
            // check and the call cannot cause a null dereference.
            val currentTimer = timer
            if (currentTimer != null) {
                // Reschedules on the same Timer, so the countdown ticks every second until onPause
                // cancels and clears the timer. If the timer is already cancelled, schedule throws
                // IllegalStateException, which simply ends the countdown.
                try {
                    currentTimer.schedule(MyTimerTask(), 1000)
                } catch (e: IllegalStateException) {
                    return
                }
            }
        }

        /**
         * Works out the time left from the same pref as validateTime. For example, a stamp 20 min
         * 30 s old gives 3,600,000 − 1,230,000 = 2,370,000 ms, which is 39 whole minutes and a
         * 30,000 ms remainder, so the button shows "39:30".
         */
        private fun refreshTime(btn: Button, prefsKey: Int) {
            if (validateTime(prefsKey)) {
                requireActivity().runOnUiThread {
                    btn.setText(R.string.fragment_add_words_send_button)
                }
            } else {
                val currentTime = System.currentTimeMillis()
                val lastTimeAdded =
                    NewPrefsUtil.getLongPref(
                        requireContext(),
                        prefsKey,
                        0
                    )

                val timeLeft = TimeUnit.HOURS.toMillis(1) - (currentTime - lastTimeAdded)
                val minutesLeft = TimeUnit.MILLISECONDS.toMinutes(timeLeft)
                val secondsLeft =
                    TimeUnit.MILLISECONDS.toSeconds(timeLeft - TimeUnit.MINUTES.toMillis(minutesLeft))

                requireActivity().runOnUiThread {
                    btn.text = String.format(Locale.getDefault(), "%02d:%02d", minutesLeft, secondsLeft)
                }
            }
        }
    }

    companion object {
        const val TAG = "Add Words Fragment Tag"
        /**
         * The allowed set is the Hebrew letters, including final forms, plus comma, space, period,
         * parentheses and hyphen. Digits and Latin letters therefore fail validation.
         */
        private const val validChars = "אבגדהוזחטיכלמנסעפצקרשתךםןףץ, .()-"

        /**
         * Takes no arguments, because the fragment reads all its state from its views and from
         * shared prefs.
         */
        fun newInstance() = AddWordsFragment()
    }
}
