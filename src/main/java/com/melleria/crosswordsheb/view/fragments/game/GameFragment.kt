package com.melleria.crosswordsheb.view.fragments.game

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.achievements.AchievementsProvider
import com.melleria.crosswordsheb.billing.BillingProvider
import com.melleria.crosswordsheb.databinding.FragmentGameBinding
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.game.GameEngine
import com.melleria.crosswordsheb.keyboard.DelButton
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.tasks.DailyTask
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.util.ViewsUtil
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.activities.ProUserProvider
import com.melleria.crosswordsheb.view.blocks.Block
import com.melleria.crosswordsheb.view.blocks.HasArrow
import com.melleria.crosswordsheb.view.blocks.ImageQuizView
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar
import com.melleria.crosswordsheb.view.customviews.XWordsScrollView
import com.melleria.crosswordsheb.view.dialogs.ImageInfoDialog
import com.melleria.crosswordsheb.view.fragments.providers.CoinsViewProvider
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.plattysoft.leonids.ParticleSystem
import java.util.Locale

/**
 * Base of the crossword game screens. It draws the game's board into game_layout, takes letters
 * from the app keyboard or the device keyboard and runs hints, clear, lock, next quiz, voice input,
 * text to speech, coins and score; each screen fetches its game, restores and saves its progress
 * and handles the finish.
 */
abstract class GameFragment : Fragment(), GameEngine, CoinsViewProvider {

    /**
     * Set once a game arrives. The game getter throws until then, so code that can run before
     * loading reads _game.
     */
    abstract var _game: CrosswordGame?
    override val game: CrosswordGame
        get() = _game!!

    private var _binding: FragmentGameBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; late callbacks use _binding.
     */
    protected val binding get() = _binding!!

    /**
     * The title line of the screen, where the screens write their title or game time; null while
     * there is no view.
     */
    protected var timeTv: TextView? = null

    protected var firebaseAnalytics: FirebaseAnalytics? = null
    protected var proUserProvider: ProUserProvider? = null
    protected var achievementsProvider: AchievementsProvider? = null
    private var billingProvider: BillingProvider? = null

    private var locked = false
    override val isLocked: Boolean
        get() = locked

    private var correctSoundId = 0
    private var sp: SoundPool? = null
    private var isSoundOn = false
    private var isDeviceKeyboardOn = false
    private var textToSpeech: TextToSpeech? = null

    /**
     * Set while a loaded game is drawn and its saved letters are restored, so that restoring makes
     * no sound and does not count as finishing the game.
     */
    private var isInCreateMode = false

    abstract fun fetchGame(onSuccessListener: OnSuccessListener<Game>)

    /**
     * Called once the board is drawn and its saved state restored.
     */
    abstract fun onGameLoaded()

    /**
     * Restores the saved letters into game; called before onGameLoaded.
     */
    abstract fun setCurrentGameSavedState()

    abstract fun saveGame()

    abstract fun getLogParams(): Bundle

    open fun fetchGame() {
        fetchGame(getGameOnSuccessListener())
    }

    protected fun getGameOnSuccessListener(): OnSuccessListener<Game> = OnSuccessListener { game ->
        // The game may arrive after the view is gone.
        if (_binding != null && context != null) gameLoaded(game)
    }

    /**
     * Tells the player the game could not be loaded, reports errorMessage and goes back.
     */
    protected fun getGameOnFailureListener(errorMessage: String) = OnFailureListener { e ->
        if (context == null) return@OnFailureListener
        Toast.makeText(context, R.string.error_creating_crossword, Toast.LENGTH_LONG).show()
        FirebaseCrashlytics.getInstance().log("E/TAG: $errorMessage")
        FirebaseCrashlytics.getInstance().recordException(RuntimeException(errorMessage, e))
        val activity = activity
        // Goes back only while resumed, as a stopped activity cannot change fragments.
        if (activity is MainActivity && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            activity.onBackPressed()
    }

    protected open fun shouldShowInterstitialAdsOnEntrance(): Boolean =
        billingProvider?.didBuyRemoveAds() != true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        if (context is ProUserProvider) proUserProvider = context
        if (context is AchievementsProvider) achievementsProvider = context
        if (context is BillingProvider) billingProvider = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back leaves the game for the screen it was opened from, as LogicalGameFragment does: the
        // games reached by "next" go with it. onPause saves the progress.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().supportFragmentManager.popBackStackImmediate("initial", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        })
        if (NewPrefsUtil.isGameSoundOn(requireContext())) {
            // The volume keys then change the stream the sound effect plays on.
            activity?.volumeControlStream = AudioManager.STREAM_MUSIC
            isSoundOn = true
            createSoundPool()
        }
        isDeviceKeyboardOn = NewPrefsUtil.isDeviceKeyboardOn(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGameBinding.inflate(inflater, container, false)
        timeTv = binding.gameTimeTv

        initKeyboard()
        binding.loadingProgressBar.visibility = View.VISIBLE
        binding.coinsCountTv.text = NewPrefsUtil.getNumOfCoins(requireContext()).toString()

        binding.hintBtn.setOnClickListener { if (_game != null) revealSolutionClicked() }
        binding.nextQuizBtn.setOnClickListener { _game?.goToNextQuiz() }
        binding.lockBtn.setOnClickListener { lockBtnClicked() }
        binding.keyboardVoiceBtn.setOnClickListener { voiceInputClicked() }
        binding.textToSpeechBtn.setOnClickListener { textToSpeechClicked() }
        binding.clearBtn.setOnClickListener { _game?.clearQuiz() }
        binding.clearBtn.setOnLongClickListener {
            clearLongClicked()
            true
        }

        (requireActivity() as AppNavigation).hideBottomBar()
        fetchGame()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // saveGame reads game, which throws before a game has loaded.
        if (_game != null) saveGame()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        timeTv = null
    }

    override fun onDestroy() {
        super.onDestroy()
        sp?.release()
        sp = null
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    private fun gameLoaded(game: Game) {
        isInCreateMode = true
        // _game is set before initBoard, as the board's callbacks reach the game through the game
        // getter.
        _game = CrosswordGame(requireContext(), game, this)
        binding.gameLayout.removeAllViews()
        this.game.initBoard(binding.gameLayout) { imageName, attribution, licenseUrl ->
            ImageInfoDialog.newInstance(imageName, attribution, licenseUrl)
                .show(childFragmentManager, "image_info_dialog")
        }
        // Sets the bar's max and title to 0 of totalScore before the restore adds its points. A
        // zero step plays nothing and, in create mode, finishes nothing.
        updateScore(0)
        // Restoring letters raises the score through onSolutionChanged while isInCreateMode is
        // still set.
        setCurrentGameSavedState()
        isInCreateMode = false

        binding.loadingProgressBar.visibility = View.GONE
        // The board reads from right to left, so it opens at its right edge.
        binding.xwordsScrollView.post {
            // The view may be gone by the time the posted scroll runs.
            _binding?.let { it.xwordsScrollView.scrollTo(it.gameLayout.width, 0) }
        }

        onGameLoaded()
        firebaseAnalytics?.logEvent("game_loaded", getLogParams())

        // Ads show when no billing provider is attached, since only a true answer from
        // didBuyRemoveAds turns them off.
        if (activity is MainActivity && shouldShowInterstitialAdsOnEntrance()) {
            (requireActivity().applicationContext as? MyApplication)?.interstitialAdsManager?.showAd(
                activity as MainActivity
            )
        }
    }

    /*
     * GameEngine
     */

    override fun getXWordScrollView(): XWordsScrollView = binding.xwordsScrollView

    override fun getScoreCPB(): CircularProgressBar? = _binding?.gameScoreCpb

    override val quizTextView: TextView
        get() = binding.quizTv

    override fun getEditText(): EditText = binding.editText

    override fun getQuizSign(): ImageView? = _binding?.quizSign

    /**
     * The finished dialogs' rewards reach the coins count through MainActivity.addCoins, which
     * needs the current screen to show its coins.
     */
    override val coinsView: TextView
        get() = binding.coinsCountTv

    override fun updateScore(pointsToAdd: Int) {
        // The score accumulates and the bar is rebuilt each time. With totalScore 40 and
        // currentScore 39, a step of +1 reaches 40 and finishes the game. Any call made while the
        // two are equal, outside create mode, finishes it again.
        game.currentScore += pointsToAdd
        binding.gameScoreCpb.max = game.totalScore
        binding.gameScoreCpb.progress = game.currentScore
        binding.gameScoreCpb.title = "${game.currentScore}/${game.totalScore}"
        if (pointsToAdd > 0) {
            playCorrectSound()
            binding.gameScoreCpb.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.score_up_animation))
        } else if (pointsToAdd < 0) {
            binding.gameScoreCpb.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.score_down_animation))
        }
        // A game restored as fully solved is not finished again on opening.
        if (!isInCreateMode && game.currentScore == game.totalScore) gameFinished()
    }

    /**
     * Shows the clue of the focused quiz; the sign beside it tells whether the focused letters,
     * once all filled, are right or wrong.
     */
    override fun setQuizTvText(hasArrow: HasArrow, text: String?) {
        binding.quizTv.text = text
        binding.quizTv.visibility = View.VISIBLE
        setSolSign(binding.quizSign, game.focusedLetterViews ?: emptyList())
    }

    override fun showKeyboard() {
        if (isDeviceKeyboardOn) {
            binding.editText.requestFocus()
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun areLetterViewsCorrect(letterTextViews: List<LetterTextView?>): Boolean =
        letterTextViews.isNotEmpty() && letterTextViews.all { it != null && it.checkSolution() }

    /**
     * A solution that turns correct marks its letters solved and adds a point; one that stops
     * being correct takes the point back. Returns whether the solution is correct now.
     */
    override fun onSolutionChanged(
        hasArrow: HasArrow,
        solLetters: List<LetterTextView?>,
        isSolCorrect: Boolean,
        solSign: ImageView?
    ): Boolean {
        val isCorrect = areLetterViewsCorrect(solLetters)
        // Letters are only ever marked solved here; a solution that turns wrong leaves them
        // marked.
        if (isCorrect) solLetters.forEach { it?.isSolved = true }
        solSign?.let { setSolSign(it, solLetters) }
        // A clue solved while playing, not one restored as solved, counts toward the day's task
        // and the images or definitions achievement.
        if (isCorrect && !isSolCorrect && !isInCreateMode) {
            (activity as? MainActivity)?.dailyTime?.let { (date) ->
                DailyTask.SOLVE_100_CLUES.updateProgress(requireContext(), date, 1)
            }
            achievementsProvider?.achievementsManager?.let {
                if (hasArrow is ImageQuizView) it.imageSolved(requireContext()) else it.definitionSolved(requireContext())
            }
        }
        // The score moves only when correctness flips: false to true adds 1, true to false takes
        // 1, no change adds nothing. This keeps each clue worth at most one point.
        if (isCorrect != isSolCorrect) updateScore(if (isCorrect) 1 else -1)
        return isCorrect
    }

    override fun getCurViewLocation(block: Block): Int = game.views.indexOf(block)

    /**
     * The letters of a quiz's answer, in reading order: leftwards along the row for LEFT, DOWN_LEFT
     * and UP_LEFT, downwards for DOWN, LEFT_DOWN and RIGHT_DOWN. The answer starts on the cell the
     * arrow points to (left of, below, right of or above the quiz); a letter passed as block (an
     * image quiz passes its answer's first letter) is the start itself. The answer ends before the
     * first cell that is not a letter or at the board's edge.
     */
    override fun getLetterViewsByDirection(block: Block, direction: ViewsUtil.Direction): List<LetterTextView> {
        val views = game.views
        val rowLength = game.rowLength
        val loc = getCurViewLocation(block)
        // views is the board row by row. With rowLength 8, index 19 is row 2, column 3.
        var row = loc / rowLength
        var col = loc % rowLength
        // A quiz cell is not part of its answer, so only a non-letter start is moved onto the
        // first answer cell. Directions not listed keep the start as it is.
        if (block !is LetterTextView) {
            when (direction) {
                ViewsUtil.Direction.LEFT, ViewsUtil.Direction.LEFT_DOWN -> col--
                ViewsUtil.Direction.RIGHT_DOWN -> col++
                ViewsUtil.Direction.UP_LEFT -> row--
                ViewsUtil.Direction.DOWN, ViewsUtil.Direction.DOWN_LEFT -> row++
            }
        }
        // LEFT_DOWN starts left of the quiz but reads downwards, and DOWN_LEFT starts below it but
        // reads leftwards. The start and the reading direction are therefore decided separately.
        val goesLeft = direction == ViewsUtil.Direction.LEFT ||
                direction == ViewsUtil.Direction.DOWN_LEFT || direction == ViewsUtil.Direction.UP_LEFT
        val letters = mutableListOf<LetterTextView>()
        // Checking the column keeps a leftward answer from wrapping onto the end of the row above.
        // The index check stops a downward answer at the last row.
        while (col in 0 until rowLength && row >= 0 && row * rowLength + col < views.size) {
            // A non-letter cell ends the answer, so the list can be empty.
            val view = views[row * rowLength + col] as? LetterTextView ?: break
            letters.add(view)
            if (goesLeft) col-- else row++
        }
        return letters
    }

    /*
     * Coins, sound and effects
     */

    override fun addCoins(coinsToAdd: Int) {
        if (context == null) return
        NewPrefsUtil.increaseNumOfCoins(requireContext(), coinsToAdd)
        // Shows the stored total after the change, not the value that was on screen plus
        // coinsToAdd.
        val curCoins = NewPrefsUtil.getNumOfCoins(requireContext())

        val bundle = Bundle().apply {
            putDouble(FirebaseAnalytics.Param.VALUE, coinsToAdd.toDouble())
            putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins")
        }
        firebaseAnalytics?.logEvent("earn_virtual_currency", bundle)

        // The stored coins and the analytics event change even without a view; only the label is
        // skipped.
        val coinsCountTv = _binding?.coinsCountTv ?: return
        // The number changes at the peak of the grow, then the label shrinks back.
        coinsCountTv.animate().scaleX(1.2f).scaleY(1.2f).withEndAction {
            coinsCountTv.text = curCoins.toString()
            coinsCountTv.animate().scaleX(1f).scaleY(1f).start()
        }.start()
    }

    /**
     * Takes coins for a purchase inside the game, logged under itemName.
     */
    protected fun consumeCoins(priceToSpend: Int, itemName: String = "hint") {
        if (context == null) return
        NewPrefsUtil.decreaseNumOfCoins(requireContext(), priceToSpend)
        val curCoins = NewPrefsUtil.getNumOfCoins(requireContext())

        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
            putDouble(FirebaseAnalytics.Param.VALUE, priceToSpend.toDouble())
            putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins")
        }
        firebaseAnalytics?.logEvent("spend_virtual_currency", bundle)

        val coinsCountTv = _binding?.coinsCountTv ?: return
        // Spending shrinks the label where earning grows it; otherwise the same as addCoins.
        coinsCountTv.animate().scaleX(.7f).scaleY(.7f).withEndAction {
            coinsCountTv.text = curCoins.toString()
            coinsCountTv.animate().scaleX(1f).scaleY(1f).start()
        }.start()
    }

    private fun createSoundPool() {
        val audioAttrs = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        sp = SoundPool.Builder()
            .setAudioAttributes(audioAttrs)
            .setMaxStreams(7)
            .build()
        try {
            correctSoundId = sp!!.load(requireContext(), R.raw.correct_sound_effect, 1)
        } catch (e: Resources.NotFoundException) {
            // Without the sound file the game plays silently.
            isSoundOn = false
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    protected fun playCorrectSound() {
        // Full volume on both channels, priority 1, no loop, normal rate.
        if (!isInCreateMode && isSoundOn) sp?.play(correctSoundId, 1f, 1f, 1, 0, 1f)
    }

    /**
     * Coins burst up from the board and fall back.
     */
    protected fun showConfetti() {
        val drawable = resources.getDrawable(R.drawable.gold_coin) as BitmapDrawable
        val size = 50
        // 50 by 50 pixel coin, scaled without filtering.
        val coin = Bitmap.createScaledBitmap(drawable.bitmap, size, size, false)
        // 100 particles living 3 seconds, launched upwards (255 to 285 degrees) and pulled down.
        ParticleSystem(requireActivity(), 100, coin, 3000)
            .setSpeedModuleAndAngleRange(0.15f, 0.45f, 255, 285)
            .setRotationSpeedRange(200f, 300f)
            .setAcceleration(0.0005f, 90)
            .oneShot(binding.xwordsScrollView, 100)
    }

    private fun setSolSign(sign: ImageView, letters: List<LetterTextView?>) {
        when {
            // Correct comes first. Filled but wrong shows the x; any empty letter, or no letters,
            // hides the sign. INVISIBLE keeps its space in the layout.
            areLetterViewsCorrect(letters) -> {
                sign.setImageResource(R.drawable.vi_sign)
                sign.visibility = View.VISIBLE
            }
            letters.isNotEmpty() && letters.all { it != null && !it.isLetterEmpty() } -> {
                sign.setImageResource(R.drawable.x_sign)
                sign.visibility = View.VISIBLE
            }
            else -> sign.visibility = View.INVISIBLE
        }
    }

    /*
     * Keyboards
     */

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

    private fun initCustomKeyboard(keyboardLayout: ViewGroup) {
        for (i in 0 until keyboardLayout.childCount) {
            val child = keyboardLayout.getChildAt(i)
            // Checked before the key types, so nested layouts are searched and their keys wired.
            if (child is ViewGroup) {
                // Keys sit in row layouts.
                initCustomKeyboard(child)
            } else if (child is KeyButton) {
                // Keys do nothing until a game has loaded.
                child.setOnClickListener { _game?.let { game -> child.onClick(game) } }
            } else if (child is DelButton) {
                child.setOnClickListener { _game?.let { game -> child.onClick(game) } }
            }
        }
    }

    /**
     * The EditText always holds "_": a typed letter arrives as "_" plus the letter, and a
     * backspace leaves it empty. Either way it is reset to "_".
     */
    private fun initDeviceKeyboard() {
        // Two characters: the "_" and one new letter. Longer input is cut to two.
        binding.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // The reset to "_" below calls this listener again; this return ends that second
                // call.
                if (text == null || text.toString() == "_") return
                val game = _game
                if (game != null) {
                    if (text.isEmpty()) {
                        game.deleteLastLetter()
                    } else {
                        // Removing "_" keeps the letter whether it was typed before or after it.
                        val letter = text.toString().replace("_", "")
                        // Hebrew letters only, final forms included
                        if (letter.length == 1 && "םןךףץאבגדהוזחטיכלמנסעפצקרשת".contains(letter)) {
                            game.curLetterClicked?.setLetterFromKeyboard(letter)
                            game.curQuiz?.gainPartialFocus()
                        }
                    }
                }
                binding.editText.setText("_")
                // The cursor sits after "_", so the next letter is appended and a backspace
                // removes the "_".
                binding.editText.setSelection(1)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Seeds the field. The listener sees only "_" and returns.
        binding.editText.setText("_")
    }

    /*
     * Buttons
     */

    /**
     * Reveals the focused quiz's solution for coins, after the player confirms.
     */
    protected open fun revealSolutionClicked() {
        val params = getLogParams()
        params.putString("quiz", quizTextView.text.toString())
        // The price in coins, or -1 when no hint is given.
        val coins = game.checkRevealSolution(requireContext())
        // -1: no quiz, a solved quiz or too few coins; checkRevealSolution told the player.
        if (coins == -1) {
            params.putString("status", "not_enough_coins")
            firebaseAnalytics?.logEvent("use_hint", params)
            return
        }
        val listener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // The solution is revealed before the coins are taken, and only after the
                    // player confirms.
                    game.revealSolution()
                    consumeCoins(coins)
                    achievementsProvider?.achievementsManager?.usedHint(requireContext())
                    params.putString("status", "used")
                    firebaseAnalytics?.logEvent("use_hint", params)
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    params.putString("status", "canceled")
                    firebaseAnalytics?.logEvent("use_hint", params)
                }
            }
        }
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(String.format(getString(R.string.fragment_game_reveal_solution_alert_message), coins))
            .setPositiveButton(R.string.ok, listener)
            .setNegativeButton(R.string.cancel, listener)
            .show()
    }

    private fun lockBtnClicked() {
        // Picks the icon from the state before the toggle: unlocked shows the lock icon, then
        // becomes locked.
        binding.lockBtn.setImageResource(
            if (locked) R.drawable.activity_crossword_unlock_button
            else R.drawable.activity_crossword_lock_button
        )
        locked = !locked
    }

    private fun clearLongClicked() {
        if (_game == null) return
        val listener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE && _game != null) {
                game.clear()
                _binding?.quizTv?.visibility = View.INVISIBLE
                _binding?.quizSign?.visibility = View.INVISIBLE
                // Saves at once, so a clear board is stored even without a pause.
                saveGame()
            }
        }
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.fragment_game_clear_all_alert_message)
            .setPositiveButton(R.string.ok, listener)
            .setNegativeButton(R.string.cancel, listener)
            .show()
    }

    /**
     * Registered as a property, so it exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val voiceInputLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The recognizer lists its guesses best first.
            val text = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
            // context is passed as is; it may be null if the view is gone.
            if (text != null && _game != null) game.solveQuizFromSpeechToText(context, text.trim())
        }
    }

    private fun voiceInputClicked() {
        val game = _game ?: return
        if (game.curQuiz == null || game.focusedLetterViews == null) {
            Toast.makeText(requireContext(), R.string.fragment_game_no_quiz_selected, Toast.LENGTH_SHORT).show()
            return
        }
        if (game.isCurQuizSolved()) {
            Toast.makeText(requireContext(), R.string.fragment_game_quiz_already_solved, Toast.LENGTH_SHORT).show()
            return
        }
        val voiceInputIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // Hebrew recognition, also offered as the additional language.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "he")
            putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", arrayOf("he"))
        }
        try {
            voiceInputLauncher.launch(voiceInputIntent)
        } catch (e: ActivityNotFoundException) {
            // No speech recognition on this device.
        }
    }

    /**
     * Reads the focused quiz's clue aloud in Hebrew.
     */
    private fun textToSpeechClicked() {
        if (_game?.curQuiz == null) {
            Toast.makeText(requireContext(), R.string.fragment_game_no_quiz_selected, Toast.LENGTH_SHORT).show()
            return
        }
        val text = binding.quizTv.text.toString()
        val tts = textToSpeech
        if (tts != null) {
            // QUEUE_FLUSH cuts off a clue still being read.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "quiz")
            return
        }
        // The engine starts asynchronously; the first clue is spoken once it is ready.
        textToSpeech = TextToSpeech(requireContext()) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // The language is set only once the engine reports SUCCESS.
                textToSpeech?.language = Locale("he")
                textToSpeech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "quiz")
            }
        }
    }
}
