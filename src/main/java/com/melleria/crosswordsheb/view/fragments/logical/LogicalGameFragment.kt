/*
 * Runs one logical crossword game screen: it loads a puzzle, shows it as a grid, takes letters
 * from several input sources, and keeps the score, timer and saved progress in sync. The puzzle is
 * read from the local Room database, or fetched through the application's data service if no local
 * copy exists. It is then wrapped in a LogicalGameEngine together with any saved progress. Every
 * user action (grid tap, custom key, device keyboard, voice input, hint, next, clear) goes through
 * the engine, and the engine returns the cell indexes that changed so only those adapter items are
 * refreshed. The engine reports back through the GameListener callbacks, which update the clue
 * text, the score and the completion rewards. A java.util.Timer adds elapsed time each second, and
 * saveGame persists the percentage, typed letters and time on pause, on back press and on
 * completion.
 */
package com.melleria.crosswordsheb.view.fragments.logical

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.achievements.AchievementsProvider
import com.melleria.crosswordsheb.backup.BackupManager
import com.melleria.crosswordsheb.billing.BillingProvider
import com.melleria.crosswordsheb.databinding.FragmentLogicalCrosswordGameBinding
import com.melleria.crosswordsheb.game.LogicalGameEngine
import com.melleria.crosswordsheb.keyboard.DelButton
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.model.game.logical.LogicalGame
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordData
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.logical.LogicalGameFinishedDialog
import com.melleria.crosswordsheb.view.recyclerview.adapters.logical.LogicalGameAdapter
import com.melleria.crosswordsheb.view.recyclerview.adapters.logical.LogicalQuizzesAdapter
import com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

class LogicalGameFragment : Fragment(), LogicalGameEngine.GameListener {
    companion object {
        /**
         * Public tag under which callers can add or find this fragment.
         */
        const val TAG = "GAME_FRAGMENT_TAG"
        private const val GROUP_KEY = "GROUP_KEY"
        private const val PACK_NUM_KEY = "PACK_NUM_KEY"
        private const val GAME_NUM_KEY = "GAME_NUM_KEY"
        /**
         * Characters accepted from speech recognition: Hebrew letters (regular and final forms), a
         * space and an apostrophe. Any other character rejects the whole recognized phrase.
         */
        private const val VALID_CHARS = "אבגדהוזחטיכלמנסעפצקרשתךםןףץ '"

        /**
         * Builds the fragment with its group, pack number and game number stored in the arguments
         * bundle, so onCreate can read them back after the fragment is recreated.
         */
        fun newInstance(
            group: LogicalPacksGroup,
            packNum: Int,
            gameNum: Int
        ): LogicalGameFragment {
            val fragment = LogicalGameFragment()
            val bundle = Bundle()
            bundle.putParcelable(GROUP_KEY, group)
            bundle.putInt(PACK_NUM_KEY, packNum)
            bundle.putInt(GAME_NUM_KEY, gameNum)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: FragmentLogicalCrosswordGameBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Code that can run after the view is gone
     * (callbacks, animation end actions, dialogs) uses _binding with safe calls instead.
     */
    private val binding get() = _binding!!

    private lateinit var group: LogicalPacksGroup
    private var packNum = 0
    private var gameNum = 0

    private lateinit var achievementsProvider: AchievementsProvider
    private lateinit var billingProvider: BillingProvider

    /**
     * UI toggles: whether the quiz list panel is open, whether typed letters are entered as
     * locked, and whether a game is being set up. While that setup flag is on, the correct-answer
     * sound is suppressed.
     */
    private var isShowingQuizzesList = false
    private var isLetterLocked = false
    private var isInCreateMode = false
    /**
     * Elapsed play time in milliseconds. It is restored from saved data, advanced by
     * GameTimeTimerTask and written back by saveGame.
     */
    private var gameTime: Long = 0
    private var timer: Timer? = null

    /**
     * Null until gameStateLoaded builds the engine. Handlers that can fire before loading check
     * this field before using the non-null logicalGameEngine getter.
     */
    private var _logicalGameEngine: LogicalGameEngine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parse arguments
        group = requireArguments().getParcelable(GROUP_KEY)!!
        // Missing int arguments read as 0, so newInstance must always be used to create the
        // fragment.
        packNum = requireArguments().getInt(PACK_NUM_KEY)
        gameNum = requireArguments().getInt(GAME_NUM_KEY)

        // Add back button callback
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Progress is saved only once a game has been loaded.
                if (_logicalGameEngine != null) saveGame()
                // Pop back to the "initial" entry, removing it as well
                requireActivity().supportFragmentManager.popBackStackImmediate(
                    "initial",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        }
        // Back pops every entry down to and including the one named "initial", rather than just
        // this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)

        // Check if sound on
        if (NewPrefsUtil.isGameSoundOn(requireContext())) {
            // Routes the hardware volume keys to the music stream, the same stream family the
            // SoundPool plays on.
            activity?.volumeControlStream =
                AudioManager.STREAM_MUSIC // Change buttons volume control (for the sound effect)
            isSoundOn = true
            createSoundPool()
        }

        // Read here, before onCreateView calls initKeyboard, which relies on this flag to choose
        // between the device keyboard and the custom keyboard.
        isDeviceKeyboardOn = NewPrefsUtil.isDeviceKeyboardOn(requireContext())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Get achievements and billing providers
        if (context is AchievementsProvider) achievementsProvider = context
        if (context is BillingProvider) billingProvider = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLogicalCrosswordGameBinding.inflate(inflater, container, false)

        // Initiate keyboard
        initKeyboard()
        // Disabling item animations stops every notifyItemChanged on a cell from cross-fading the
        // grid.
        binding.recyclerView.itemAnimator = null

        // Show progress bar
        binding.progressBar.visibility = View.VISIBLE

        // Update coins
        binding.coinsCountTv.text = NewPrefsUtil.getNumOfCoins(requireContext()).toString()

        // Attach OnClickListeners
        binding.quizzesListBtn.setOnClickListener { quizzesListClicked() }

        // Fetch game from local database or remote service
        viewLifecycleOwner.lifecycleScope.launch {
            fetchGame()
        }

        // Hide bottom navigation bar
        (requireActivity() as AppNavigation).hideBottomBar()
        // These handlers can fire before a game has loaded, so each one checks the engine for null
        // or uses it through a safe call.
        binding.hintBtn.setOnClickListener { hintBtnClicked() }
        binding.nextQuizBtn.setOnClickListener { nextBtnClicked() }
        binding.lockBtn.setOnClickListener { lockBtnClicked() }
        binding.keyboardVoiceBtn.setOnClickListener { voiceInputClicked() }
        binding.clearBtn.setOnClickListener { clearClicked() }
        // A long press clears the whole grid after confirmation. Returning true consumes the event
        // so a normal click does not also fire.
        binding.clearBtn.setOnLongClickListener {
            clearLongClicked()
            true
        }

        return binding.root
    }

    private var correctSoundId = 0
    private var sp: SoundPool? = null
    private var isSoundOn = false
    private var isDeviceKeyboardOn = true
    /**
     * Builds a game-usage SoundPool that allows up to 7 simultaneous streams and loads the
     * correct-answer effect. If the resource is missing, sound is turned off for this fragment and
     * the exception is reported.
     */
    private fun createSoundPool() {
        val audioAttrs = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        sp = SoundPool.Builder()
            .setAudioAttributes(audioAttrs)
            .setMaxStreams(7)
            .build()

        // Load correct sound
        try {
            correctSoundId =
                sp!!.load(requireContext(), R.raw.correct_sound_effect, 1)
        } catch (e: Resources.NotFoundException) { // In case sound file not found
            isSoundOn = false
            // Log exception
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun playCorrectSound() {
        // Stays silent while gameStateLoaded is building the engine, so callbacks raised during
        // setup do not play the effect.
        if (!isInCreateMode && isSoundOn) sp?.play(correctSoundId, 1f, 1f, 1, 0, 1f)
    }

    /**
     * Tries the local database first and calls gameStateLoaded directly if a game is found.
     * Otherwise it asks the remote service, whose callbacks may arrive after the fragment has
     * detached, which is why each callback checks context first.
     */
    private fun fetchGame() {
        // Try fetching game from local database first
        val game = fetchGameFromLocalDatabase()
        if (game != null) gameStateLoaded(game)
        else {
            val dataServiceApi =
                ((requireActivity() as MainActivity).application as MyApplication).dataServiceApi!!
            dataServiceApi.getLogicalCrosswordByPath(
                requireContext(),
                group.id,
                packNum,
                gameNum,
                {
                    // Game loaded callback
                    if (context != null) gameStateLoaded(it!!)
                },
                {
                    // Loading game failed
                    if (context != null) {
                        Toast.makeText(
                            requireContext(),
                            R.string.error_creating_crossword,
                            Toast.LENGTH_LONG
                        ).show()
                        // Log the exception to crashlytics
                        val crashMessage = "Failed loading logical game: ${group.id},$packNum,$gameNum"
                        FirebaseCrashlytics.getInstance()
                            .log("E/TAG: $crashMessage")
                        FirebaseCrashlytics.getInstance()
                            .recordException(RuntimeException(crashMessage, it))

                        // Go back if the activity is resumed
                        val mainActivity = activity
                        // Leaves the failure callback early if the host is not MainActivity.
                        if (mainActivity !is MainActivity) return@getLogicalCrosswordByPath

                        // Navigates back only when the activity is resumed, so a load failure that
                        // arrives in the background does not pop the screen.
                        if (mainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            mainActivity.onBackPressed()
                        }
                    }
                }
            )
        }
    }

    /**
     * Returns null when no stored JSON exists for this group, pack and game. The caller treats
     * that as the signal to fetch remotely.
     */
    private fun fetchGameFromLocalDatabase(): LogicalGame? {
        val logicalCrosswordJsonDao =
            AppDatabase.getDatabase(requireContext()).logicalCrosswordJsonDao()
        val gameJson =
            logicalCrosswordJsonDao.getGameJson(group.id, packNum, gameNum)
        return gameJson?.let { LogicalGame.fromJson(it) }
    }

    /**
     * Builds the engine from the puzzle and any saved progress, sets up the grid, starts the timer
     * and records this game as last played. Interstitial ads are shown only to users who have not
     * bought ad removal.
     */
    private fun gameStateLoaded(game: LogicalGame) {
        isInCreateMode = true

        // Load state if exists
        val logicalCrosswordsDataDao =
            AppDatabase.getDatabase(requireContext()).logicalCrosswordsDataDao()
        val gameData =
            logicalCrosswordsDataDao.getGameData(group.id, packNum, gameNum)
        // A game with no saved row starts at zero elapsed time.
        gameTime = gameData?.gameTime ?: 0 // Get updated game time from state

        _logicalGameEngine = LogicalGameEngine(game, this, gameData)

        // Initiate crossword view
        binding.recyclerView.apply {
            // The grid has one column per row cell, so cell index i sits at column i % rowLength
            // and row i / rowLength.
            layoutManager = GridLayoutManager(requireContext(), logicalGameEngine.logicalGame.rowLength)
            addItemDecoration(GridSpacingItemDecoration(logicalGameEngine.logicalGame.rowLength, 2, true))
            adapter = LogicalGameAdapter(logicalGameEngine, this@LogicalGameFragment::blockClicked)
        }
        // Posted so it runs after layout has given the RecyclerView a width. It then scrolls the
        // container to its right edge.
        binding.scrollView.post {
            binding.scrollView.scrollTo(
                binding.recyclerView.width,
                0
            )
        }

        // Hide progress bar
        binding.progressBar.visibility = View.GONE

        // Start game timer
        isInCreateMode = false
        // Turns sound back on just before the timer starts, so from here on quiz state changes can
        // play the effect.
        startTimer()

        // Save last game played
        NewPrefsUtil.setLastPlayedLogicalCrosswordForPacksGroup(
            requireContext(),
            group.id,
            packNum,
            gameNum
        )

        // Log game loaded event
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("game_loaded", logParams)

        // Checked again here because in the remote path this runs from a callback, and the
        // fragment may have detached by then.
        if (activity != null && context != null) {
            if (shouldShowInterstitialAdsOnEntrance()
                && requireActivity().applicationContext is MyApplication
            ) {
                (requireActivity().applicationContext as MyApplication).interstitialAdsManager?.showAd(
                    activity as MainActivity
                )
            }
        }
    }

    private fun shouldShowInterstitialAdsOnEntrance(): Boolean =
        !billingProvider.didBuyRemoveAds()

    override fun onDestroyView() {
        super.onDestroyView()
        // Clear binding on view destroy
        _binding = null
    }

    /**
     * The timer is non-null only after a game has loaded, so a resume before loading does not
     * start counting time.
     */
    override fun onResume() {
        super.onResume()
        // Start timer if stopped
        if (timer != null) startTimer()
    }

    /**
     * Saving happens before the timer stops, so the stored time reflects everything counted up to
     * the pause.
     */
    override fun onPause() {
        super.onPause()
        // Save current game state and stop timer
        saveGame()
        timer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop timer
        timer?.cancel()
    }

    /*
     ***********************
     * Initiate the layout *
     ***********************
     */

    private fun startTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so a fresh Timer is created each
        // time. Cancelling the old one first keeps two timers from both adding time.
        timer?.cancel() // Cancel existing timer
        timer = Timer()
        timer!!.scheduleAtFixedRate(
            GameTimeTimerTask(),
            1000, 1000
        ) // Run the timer every second
        // Draws the current time right away, instead of waiting for the first tick one second
        // later.
        updateTimeTv()
    }

    // ** Show the device keyboard or the custom keyboard ** //
    private fun initKeyboard() {

        if (isDeviceKeyboardOn) {
            binding.editText.visibility = View.VISIBLE
            binding.keyboard.root.visibility = View.GONE
            initDeviceKeyboard()
        } else {
            binding.editText.visibility = View.GONE
            binding.keyboard.root.visibility = View.VISIBLE
            initCustomKeyboard(binding.keyboard.root)
        }
    }

    /**
     * Walks the keyboard layout recursively, so keys nested in row containers of any depth get
     * click handlers. Views that are neither key nor delete buttons are skipped.
     */
    private fun initCustomKeyboard(keyboardLayout: ViewGroup) {
        for (i in 0 until keyboardLayout.childCount) {
            val child = keyboardLayout.getChildAt(i)

            if (child is ViewGroup) {
                initCustomKeyboard(child)
            } else if (child is KeyButton || child is DelButton) {
                // Determine what happens when key is clicked
                child.setOnClickListener { view ->
                    // Vibrate and perform click action
                    if (view is KeyButton) {
                        view.vibe()
                        letterClicked(view.letterToShow)
                    } else if (view is DelButton) {
                        view.vibe()
                        deleteClicked()
                    }
                }
            }
        }
    }

    /**
     * Keeps a single placeholder "_" in the EditText so typing and backspace always change its
     * text. LengthFilter(2) allows the placeholder plus one typed character.
     */
    private fun initDeviceKeyboard() {
        binding.editText.filters = arrayOf<InputFilter>(LengthFilter(2))
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // The placeholder alone means nothing was typed. This also ends the re-entry
                // caused by the setText("_") call at the bottom of this method.
                if (text == null || text.toString() == "_") {
                    return
                }
                // Backspace removed the placeholder and left the field empty, which counts as a
                // delete.
                if (text.length == 0) {
                    deleteClicked()
                }
                // For example, typing a letter turns the text into "_" plus that letter. Stripping
                // the placeholder leaves the letter, which is passed on only if it is in the
                // accepted Hebrew set.
                if (text.length > 0) {
                    // Message is "_[letter]"
                    val letter = binding.editText.text.toString().replace("_", "")
                    // Hebrew letters only, final forms first
                    if ("םןךףץאבגדהוזחטיכלמנסעפצקרשת".contains(letter)) {
                        letterClicked(letter)
                    }
                }

                // Reset the EditText to just fake char
                binding.editText.setText("_")
                // Places the cursor after the placeholder, so the next key appends and backspace
                // removes the placeholder.
                binding.editText.setSelection(1)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })
    }

    /**
     * Focus the keyboard to enable typing on it.
     */
    private fun showKeyboard() {
        // With the custom keyboard visible there is nothing to focus, so this does nothing.
        if (isDeviceKeyboardOn) {
            binding.editText.requestFocus()
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    // ** Listeners ** //
    private fun quizzesListClicked() {
        if (_logicalGameEngine == null) return
        if (isShowingQuizzesList) {
            // Hide quizzes list
            isShowingQuizzesList = false
            binding.quizzesListRecyclerView.visibility = View.GONE
        } else {
            // Show quizzes list
            isShowingQuizzesList = true
            binding.quizzesListRecyclerView.visibility = View.VISIBLE
            binding.quizzesListRecyclerView.adapter =
                LogicalQuizzesAdapter(logicalGameEngine)
            binding.quizzesListRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    /**
     * Registered as a property initializer, so registration happens during fragment construction,
     * as the Activity Result API requires. Only results marked RESULT_OK with data are parsed.
     */
    var voiceInputLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Check if the user's speech was recognized
            result.data?.let { parseVoiceInput(it) }
        }
    }

    /**
     * Starts speech recognition only when a letter is selected and its quiz is not yet solved.
     * Each other case shows a toast instead.
     */
    private fun voiceInputClicked() {
        if (_logicalGameEngine == null) return

        if (logicalGameEngine.selectedLetterIndex == null) {
            Toast.makeText(
                requireContext(),
                getString(R.string.fragment_game_no_quiz_selected),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (logicalGameEngine.curQuizState == LogicalGameEngine.QuizState.Solved) {
            Toast.makeText(
                requireContext(),
                getString(R.string.fragment_game_quiz_already_solved),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val voiceInputIntent: Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            // Add extra options for Hebrew language
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            // Requests Hebrew recognition with free-form input.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "he")
            putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", arrayOf<String>("he"))
        }

        // If no recognizer activity is available, the exception is caught and nothing else
        // happens.
        try {
            // Start voice recognition
            voiceInputLauncher.launch(voiceInputIntent)
        } catch (e: ActivityNotFoundException) {
            // Handle the exception if speech recognition is not available
        }
    }

    /**
     * Turns the first recognition result into letters for the selected quiz. Final letter forms
     * are mapped to regular forms, spaces and apostrophes are dropped, and any other character
     * outside VALID_CHARS rejects the whole phrase. The letters are applied only if their count
     * equals the quiz length.
     */
    private fun parseVoiceInput(data: Intent) {
        if (_logicalGameEngine == null) return

        // Validate selected quiz
        if (logicalGameEngine.selectedQuizStartIndex == null) {
            Toast.makeText(
                context,
                R.string.fragment_game_no_quiz_selected,
                Toast.LENGTH_SHORT
            ).show()
        }

        // Extract the recognized text from the intent
        val results: ArrayList<String>? = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
        results?.let {
            // Only the first candidate is used, and the other recognition alternatives are
            // ignored.
            val resultText: String = it[0] // The first element is the most likely result

            // Trim dirty start and end characters
            val trimmedResultText = resultText.trim { char -> char <= ' ' }

            if (trimmedResultText != "" && logicalGameEngine.curQuizIndex != null) {
                // Clean text, replace each final character with its non-final counterpart.
                val cleanedResultText = trimmedResultText.replace("ם", "מ")
                    .replace("ן", "נ")
                    .replace("ף", "פ")
                    .replace("ך", "כ")
                    .replace("ץ", "צ")

                // For example, a two-word phrase of 4 and 3 letters separated by a space yields 7
                // letters, and it is applied only to a quiz of exactly 7 cells.
                val letters: MutableList<String> = ArrayList<String>()
                for (i in 0 until cleanedResultText.length) {
                    val curLetter = cleanedResultText[i]
                    // If invalid char returned from speech parsing,
                    if (VALID_CHARS.indexOf(curLetter) == -1) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.fragment_game_keyboard_voice_not_in_hebrew),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // Do not add spaces and apostrophes
                    if (curLetter != ' ' && curLetter != '\'') {
                        letters.add(curLetter.toString())
                    }
                }

                // Solve only if the letters count matches the selected quiz length
                val selectedQuizIndexes = logicalGameEngine.getSelectedQuizIndexes()
                if (selectedQuizIndexes != null && letters.size == selectedQuizIndexes.size
                ) {
                    // Solve word
                    logicalGameEngine.solveQuizFromSpeechToText(letters)
                        ?.let { updatedIndexes ->
                            for (index in updatedIndexes) {
                                // Uses safe calls because this runs from an activity result,
                                // possibly when the view no longer exists.
                                _binding?.recyclerView?.adapter?.notifyItemChanged(
                                    index
                                )
                            }
                            focusScroll()
                        }
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.fragment_game_keyboard_voice_invalid_length),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /*
     ****************
     * Game Actions *
     ****************
     */

    internal fun blockClicked(index: Int) {
        // Show keyboard for typing
        showKeyboard()

        // Clear previous selected quiz
        _logicalGameEngine?.selectedQuizStartIndex?.let { startIndex ->
            logicalGameEngine.selectedQuizEndIndex?.let { endIndex ->
                // Cleanup previous marked letters
                if (!logicalGameEngine.isHorizontalQuiz) {
                    // Vertical - notify items in the vertical line
                    var curIndex = startIndex
                    // A vertical quiz steps by rowLength: with start 3, end 18 and rowLength 5,
                    // the cells redrawn are 3, 8, 13 and 18.
                    while (curIndex <= endIndex) {
                        binding.recyclerView.adapter?.notifyItemChanged(curIndex)
                        curIndex = curIndex + logicalGameEngine.logicalGame.rowLength
                    }
                } else {
                    // Horizontal - notify items in a horizontal range
                    binding.recyclerView.adapter?.notifyItemRangeChanged(
                        startIndex,
                        endIndex - startIndex + 1
                    )
                }
            }
        }

        // The engine returns two index ranges, or null if the tap changed no selection. The quiz
        // range is contiguous, while the letter range is walked in rowLength steps as a vertical
        // line.
        logicalGameEngine.blockClicked(index)?.let { (quizIndexesRange, letterIndexesRange) ->
            // Update the newly selected quiz range
            binding.recyclerView.adapter?.notifyItemRangeChanged(
                quizIndexesRange.first,
                quizIndexesRange.second - quizIndexesRange.first + 1
            )

            // Update newly marked letters in the vertical line
            var curIndex = letterIndexesRange.first
            while (curIndex <= letterIndexesRange.second) {
                binding.recyclerView.adapter?.notifyItemChanged(curIndex)
                curIndex = curIndex + logicalGameEngine.logicalGame.rowLength
            }
        }

        // Focus scroll view to selected letter
        focusScroll()
    }

    private fun letterClicked(letter: String) {
        // The lock flag is passed along with the letter, so the engine can store it as locked.
        // Only the cells the engine reports are redrawn.
        _logicalGameEngine?.letterClicked(letter, isLetterLocked)?.let { updatedIndexes ->
            for (index in updatedIndexes) {
                binding.recyclerView.adapter?.notifyItemChanged(index)
            }
        }

        // Focus scroll view to selected letter
        focusScroll()
    }

    private fun deleteClicked() {
        _logicalGameEngine?.deleteClicked()?.let { updatedIndexes ->
            for (index in updatedIndexes) {
                binding.recyclerView.adapter?.notifyItemChanged(index)
            }
        }
        // Focus scroll view to selected letter
        focusScroll()
    }

    /**
     * Works out the pixel rectangle of the selected cell from its grid position and the
     * RecyclerView size, then scrolls toward it after layout. For example, with rowLength 5,
     * selected index 12 and width 500, the cell is at column 2 and row 2, so startX is 200 and
     * endX is 300.
     */
    private fun focusScroll() {
        _logicalGameEngine?.selectedLetterIndex?.let { selectedIndex ->
            // Calculate the width of the inner content (RecyclerView or others)
            val xSelectedIndex: Int = selectedIndex % logicalGameEngine.logicalGame.rowLength
            val ySelectedIndex: Int = selectedIndex / logicalGameEngine.logicalGame.rowLength

            val startX =
                (binding.recyclerView.width / logicalGameEngine.logicalGame.rowLength * xSelectedIndex)
            val endX =
                startX + binding.recyclerView.width / logicalGameEngine.logicalGame.rowLength

            val startY =
                (binding.recyclerView.height / logicalGameEngine.logicalGame.colLength * ySelectedIndex)
            val endY =
                startY + binding.recyclerView.height / logicalGameEngine.logicalGame.colLength

            // Scroll to the calculated position
            binding.scrollView.post {
                binding.scrollView.smoothScrollTo(
                    startX,
                    endX,
                    startY,
                    endY,
                )
            }
        }
    }

    /**
     * Engine callback for the current quiz. It shows the clue with the selected letter's character
     * in red, shows a sign matching the new state, and plays the correct sound only on a real
     * transition into Solved.
     */
    override fun onQuizUpdated(
        quiz: String,
        selectedLetter: Int,
        prevState: LogicalGameEngine.QuizState?,
        newState: LogicalGameEngine.QuizState
    ) {
        // Color the selected letter of the quiz text red
        binding.quizTv.setText(quiz, TextView.BufferType.SPANNABLE)
        // The text was set as SPANNABLE, so valueOf returns the TextView's own spannable buffer,
        // and the span appears without setting the text again.
        SpannableString.valueOf(binding.quizTv.text)
            .setSpan(
                ForegroundColorSpan(Color.RED),
                selectedLetter,
                selectedLetter + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        // Show quiz state sign
        when(newState) {
            LogicalGameEngine.QuizState.Undefined -> { binding.quizSign.visibility = View.INVISIBLE }
            LogicalGameEngine.QuizState.Solved -> {
                binding.quizSign.visibility = View.VISIBLE
                binding.quizSign.setImageResource(R.drawable.vi_sign)
            }
            LogicalGameEngine.QuizState.Wrong -> {
                binding.quizSign.visibility = View.VISIBLE
                binding.quizSign.setImageResource(R.drawable.x_sign)
            }
            else -> {}
        }

        // A null prevState marks the first report for a quiz, so quizzes that were already solved
        // do not replay the sound.
        if (prevState != null && prevState != LogicalGameEngine.QuizState.Solved && newState == LogicalGameEngine.QuizState.Solved) {
            playCorrectSound()
        }
    }

    /**
     * Engine callback for the score. It updates the progress bar only when the values differ. When
     * every quiz is solved, it runs the completion steps once per game, using the stored
     * percentage as a guard.
     */
    override fun onScoreUpdated(quizzesCount: Int, solvedCount: Int) {
        // Set game score progress bar
        if (!(binding.gameScoreCpb.progress == solvedCount && binding.gameScoreCpb.max == quizzesCount)) {
            // Update progress if needed
            binding.gameScoreCpb.max = quizzesCount
            binding.gameScoreCpb.progress = solvedCount
            binding.gameScoreCpb.title = "$solvedCount/$quizzesCount"
        }


        if (quizzesCount == solvedCount) {
            // Crossword solved
            val logicalCrosswordsDataDao =
                AppDatabase.getDatabase(requireContext()).logicalCrosswordsDataDao()
            val curGameData =
                logicalCrosswordsDataDao.getGameData(group.id, packNum, gameNum)

            // Completion runs only if the stored percentage is not yet 100. saveGame then writes
            // the current percentage, so later solved-count reports skip this block once that
            // stored value reaches 100.
            if ((curGameData?.percentage ?: 0f) != 100f) {
                // Crossword wasn't solved before
                saveGame()

                // Log game finished event
                FirebaseAnalytics.getInstance(requireContext())
                    .logEvent("game_finished", logParams)

                // Reward user with coins
                val rewardCoinsNum =
                    if ((activity as MainActivity).isProUser()) 200 else 100
                addCoins(rewardCoinsNum)

                // Sync progress with firebase for logged users
                val user = FirebaseAuth.getInstance().currentUser
                // Progress and the new coin total are backed up only for signed-in Firebase users.
                user?.let {
                    BackupManager().apply {
                        this.updateUserSolvedLogicalCrossword(
                            user,
                            group.id,
                            packNum,
                            gameNum,
                            gameTime
                        )
                        this.updateNumOfCoins(
                            user,
                            NewPrefsUtil.getNumOfCoins(requireContext())
                        )
                    }
                }

                // Show finished dialog
                if (childFragmentManager.findFragmentByTag("finished_dialog") == null) {
                    LogicalGameFinishedDialog.newInstance(
                        group,
                        packNum,
                        gameNum
                    ).show(childFragmentManager, "finished_dialog")
                }

                // Save last played game
                group.calculateNextGameInGroup(packNum, gameNum)?.let { (packNum, gameNum) ->
                    NewPrefsUtil.setLastPlayedLogicalCrosswordForPacksGroup(
                        requireContext(),
                        group.id,
                        packNum,
                        gameNum
                    )
                }
            }
        }
    }

    /**
     * Sets the icon for the state being entered, then flips the flag that letterClicked passes to
     * the engine.
     */
    private fun lockBtnClicked() {
        if (isLetterLocked) {
            // Unlock letter
            binding.lockBtn.setImageResource(R.drawable.activity_crossword_unlock_button)
        } else {
            // Lock letter
            binding.lockBtn.setImageResource(R.drawable.activity_crossword_lock_button)
        }
        isLetterLocked = !isLetterLocked
    }

    /**
     * Offers a paid solution reveal. It requires a selected letter in an unsolved quiz and at
     * least COINS_FOR_SOLVING_LOGICAL_QUIZ coins, and each failed check shows a toast instead.
     */
    private fun hintBtnClicked() {
        if (_logicalGameEngine == null) return

        if (logicalGameEngine.selectedLetterIndex == null) {
            Toast.makeText(
                requireContext(),
                getString(R.string.fragment_game_no_quiz_selected),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (logicalGameEngine.curQuizState == LogicalGameEngine.QuizState.Solved) {
            Toast.makeText(
                requireContext(),
                getString(R.string.fragment_game_quiz_already_solved),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Check if user has enough coins
        if (NewPrefsUtil.getNumOfCoins(requireContext()) < NewPrefsUtil.COINS_FOR_SOLVING_LOGICAL_QUIZ) {
            Toast.makeText(
                requireContext(),
                getString(R.string.not_enough_coins_toast),
                Toast.LENGTH_SHORT
            ).show()
        } else { // Enough coins, show reveal crossword dialog
            showRevealSolutionDialog(logicalGameEngine, NewPrefsUtil.COINS_FOR_SOLVING_LOGICAL_QUIZ)
        }
    }

    /**
     * The price is charged as soon as the user confirms, before the engine reveals anything, and
     * the hint achievement is recorded on every confirmation. Cancel does nothing.
     */
    private fun showRevealSolutionDialog(logicalGameEngine: LogicalGameEngine, hintPrice: Int) {
        val dialogClickListener =
            DialogInterface.OnClickListener { _: DialogInterface?, which: Int ->
                if (which == DialogInterface.BUTTON_POSITIVE) { // Reveal letter
                    consumeCoins(hintPrice)
                    logicalGameEngine.revealSolution()?.let { updatedIndexes ->
                        for (index in updatedIndexes) {
                            _binding?.recyclerView?.adapter?.notifyItemChanged(index)
                        }
                        focusScroll()
                    }
                    // Check for achievements
                    achievementsProvider.achievementsManager.usedHint(requireContext())
                }
            }

        val builder = MaterialAlertDialogBuilder(requireContext())
        var alertMessage =
            getString(R.string.fragment_game_reveal_solution_alert_message)
        // The alert string takes the price as its single format argument.
        alertMessage = String.format(alertMessage, hintPrice)
        builder.setMessage(alertMessage)
            .setPositiveButton(R.string.ok, dialogClickListener)
            .setNegativeButton(R.string.cancel, dialogClickListener)
            .show()
    }

    /**
     * Moves the selection to the next quiz. Only the cells the engine reports are redrawn, and the
     * view scrolls to the new selection.
     */
    private fun nextBtnClicked() {
        _logicalGameEngine?.goToNextQuiz()?.let { updatedIndexes ->
            for (index in updatedIndexes) {
                _binding?.recyclerView?.adapter?.notifyItemChanged(index)
            }
            focusScroll()
        }
    }

    private fun clearClicked() {
        // A null result changes nothing. An empty list means the quiz is already solved, and a
        // non-empty list holds the cleared cells to redraw.
        _logicalGameEngine?.clearCurrentQuiz()?.let { updatedIndexes ->
            if (updatedIndexes.isEmpty()) { // Word was already solved, show matching message
                Toast.makeText(
                    requireContext(),
                    getString(R.string.quiz_already_solved),
                    Toast.LENGTH_SHORT
                ).show()
            } else { // Crossword was cleared, update view
                for (index in updatedIndexes) {
                    _binding?.recyclerView?.adapter?.notifyItemChanged(index)
                }
                focusScroll()
            }
        }
    }

    /**
     * After confirmation, resets the whole game in the engine, redraws the entire grid and blanks
     * the clue area.
     */
    private fun clearLongClicked() {
        val dialogClickListener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                _logicalGameEngine?.clearAll()
                _binding?.recyclerView?.adapter?.notifyDataSetChanged()
                _binding?.quizTv?.setText("")
                _binding?.quizSign?.visibility = View.INVISIBLE
            }
        }

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setMessage(R.string.clear_logical_crossword)
            .setPositiveButton(R.string.ok, dialogClickListener)
            .setNegativeButton(R.string.cancel, dialogClickListener)
            .show()
    }


    // ** Coins Functions ** //
    private fun addCoins(coinsToAdd: Int) {
        if (context == null) return
        NewPrefsUtil.increaseNumOfCoins(requireContext(), coinsToAdd)
        val curCoins = NewPrefsUtil.getNumOfCoins(requireContext())

        // Log earn virtual currency event
        val bundle = Bundle().apply {
            putDouble(FirebaseAnalytics.Param.VALUE, coinsToAdd.toDouble())
            putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins")
        }
        FirebaseAnalytics.getInstance(requireContext()).logEvent("earn_virtual_currency", bundle)

        // Show coins count
        binding.coinsCountTv.animate().scaleX(1.2f).scaleY(1.2f).withEndAction {
            // Safe calls because the animation can end after the view has been destroyed.
            _binding?.coinsCountTv?.text = curCoins.toString()
            _binding?.coinsCountTv?.animate()?.scaleX(1f)?.scaleY(1f)?.start()
        }.start()
    }

    /**
     * Mirror of addCoins for spending: the stored count drops first, then the label shrinks to
     * 0.7x before showing the new total and returning to normal size.
     */
    private fun consumeCoins(priceToSpend: Int) {
        if (context == null) return
        NewPrefsUtil.decreaseNumOfCoins(requireContext(), priceToSpend)
        val curCoins = NewPrefsUtil.getNumOfCoins(requireContext())

        // Log spend virtual currency event
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_NAME, "hint")
            putDouble(FirebaseAnalytics.Param.VALUE, priceToSpend.toDouble())
            putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins")
        }
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("spend_virtual_currency", bundle)

        // Show coins count
        binding.coinsCountTv.animate().scaleX(.7f).scaleY(.7f).withEndAction {
            _binding?.coinsCountTv?.text = curCoins.toString()
            _binding?.coinsCountTv?.animate()?.scaleX(1f)?.scaleY(1f)?.start()
        }.start()
    }

    /**
     * Splits gameTime into hours, minutes and seconds by subtracting each larger unit. For
     * example, 3,725,000 ms gives 1 h, 2 min and 5 s.
     */
    private fun updateTimeTv() {
        // Calculate hours, minutes, and seconds
        val hours = TimeUnit.MILLISECONDS.toHours(gameTime)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(gameTime - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(
            gameTime - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes)
        )

        // The displayed game number counts across packs: pack 3 with 10 games per pack and game 4
        // shows 24.
        _binding?.gameTitleTv?.text = getString(
            R.string.logical_crossword_title_with_time,
            group.title,
            (packNum - 1) * group.gamesPerPack + gameNum,
            hours,
            minutes,
            seconds
        )
    }

    /*
     ********************
     * Save Game State *
     ********************
     */
    private fun saveGame() {
        if (_logicalGameEngine != null) {
            AppDatabase.getDatabase(requireContext())
                .logicalCrosswordsDataDao()
                .upsert(
                    LogicalCrosswordData(
                        group.id,
                        packNum,
                        gameNum,
                        logicalGameEngine.calculateGamePercentage(),
                        logicalGameEngine.typedLetters,
                        gameTime
                    )
                )
        }
    }


    /*
     ************************
     * General Crossword Functions *
     ************************
     */

    private val logParams: Bundle
        get() {
            // A new bundle is built on each access, so every analytics event gets its own copy of
            // the game identifiers.
            val bundle = Bundle()
            bundle.putString("game_type", "logical")
            bundle.putString("group_id", group.id)
            bundle.putInt("pack_num", packNum)
            bundle.putInt("game_num", gameNum)
            return bundle
        }

    // ** Timer Task ** //
    private inner class GameTimeTimerTask : TimerTask() {
        override fun run() {
            // Stops quietly once the fragment is detached, because requireContext would throw.
            if (activity == null || context == null) return
            // Check if crossword already solved
            val logicalCrosswordsDataDao =
                AppDatabase.getDatabase(requireContext()).logicalCrosswordsDataDao()
            // Once the stored percentage reaches 100, the clock stops advancing even though the
            // timer keeps firing.
            if (logicalCrosswordsDataDao.getGamePercentage(group.id, packNum, gameNum) == 100f)
                return
            // Crossword not solved, continue updating timer
            gameTime += 1000
            // The label must be updated on the main thread. It is redrawn only while MainActivity
            // is resumed, but the time keeps counting either way.
            requireActivity().runOnUiThread {
                // Update time only if activity resumed
                val activity = this@LogicalGameFragment.activity
                if (activity is MainActivity && activity.lifecycle.currentState.isAtLeast(
                        Lifecycle.State.RESUMED
                    )
                ) {
                    updateTimeTv()
                }
            }
        }
    }

    // ** Getters and Setters ** //
    private val logicalGameEngine: LogicalGameEngine
        get() = _logicalGameEngine!!
}
