/*
 * Checks the in-game tools on the first crossword: hints, clearing, the lock, next quiz, speech in
 * and out, image info, the device keyboard and sharing. ToolsHost.openFirstCrossword returns the
 * activity and its GameFragment. Cells are addressed by board index. letters reads an answer's
 * cells in the order they fill, and the expected strings use "_" for an empty cell. A new player
 * has 50 coins, which is the baseline for every coin check.
 */
package com.melleria.crosswordsheb.tools

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.pressAlert
import com.melleria.crosswordsheb.Play.type
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.tools.ToolsHost.letters
import com.melleria.crosswordsheb.tools.ToolsHost.quizText
import com.melleria.crosswordsheb.tools.ToolsHost.shownAlert
import com.melleria.crosswordsheb.tools.ToolsHost.tapButton
import com.melleria.crosswordsheb.tools.ToolsHost.tapCell
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.ImageQuizView
import com.melleria.crosswordsheb.view.fragments.game.GameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

/** The in-game tools of GameFragment on the first crossword, opened from the play tab. */
@RunWith(RobolectricTestRunner::class)
class GameToolsTest {

    /**
     * The counter's one visible text: the coins as shown on screen, not as saved.
     */
    private fun coinsShown(activity: MainActivity) =
        AppHost.visibleTexts(activity.findViewById(R.id.coins_count_tv)).single()

    /** The speech recognizer's part: it answers the app's request with what it heard. */
    private fun say(activity: MainActivity, game: GameFragment, heard: String) {
        // Taps voice input, then checks that the app asked for speech recognition.
        tapButton(game, R.id.keyboard_voice_btn)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        // Answers that request as a recognizer would, with RESULT_OK and one heard string. idle
        // lets the app handle the result before the caller checks the board.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(heard)))
        AppHost.idle()
    }

    @Test
    fun hintRevealsTheAnswerForFifteenCoins() {
        val (activity, game) = ToolsHost.openFirstCrossword()
        tapCell(game, 1)
        tapButton(game, R.id.hint_btn)
        pressAlert()
        // After the confirm, the hint writes the answer of cell 1's clue into cells 6 and 11 for
        // 15 coins: 50 − 15 = 35.
        assertEquals("לו", letters(game, 6, 11))
        assertEquals(35, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals("35", coinsShown(activity))
    }

    @Test
    fun clearLockAndNextQuiz() {
        val (activity, game) = ToolsHost.openFirstCrossword()
        tapCell(game, 8)
        type(activity, "שמ")
        tapButton(game, R.id.clear_btn)
        // Clear empties all four cells of the answer that starts at cell 8.
        assertEquals("____", letters(game, 8, 7, 6, 5))
        // Locked, the cursor stays on its cell: the second letter replaces the first.
        tapButton(game, R.id.lock_btn)
        type(activity, "שמ")
        // "ש" and then "מ" both land on cell 8, so only "מ" stays.
        assertEquals("מ___", letters(game, 8, 7, 6, 5))
        tapButton(game, R.id.lock_btn)
        type(activity, "מלה")
        // Unlocked, typing moves on: cells 8, 7 and 6 get "מלה", and cell 5 stays empty.
        assertEquals("מלה_", letters(game, 8, 7, 6, 5))
        // From the top half of the duo quiz, next goes to its bottom half, then on to the next quiz.
        assertEquals("בגד נשים", quizText(game))
        tapButton(game, R.id.next_quiz_btn)
        // The bottom half of the duo quiz.
        assertEquals("מרכז קניות", quizText(game))
        tapButton(game, R.id.next_quiz_btn)
        // The quiz after the duo.
        assertEquals("משקה חם", quizText(game))
    }

    @Test
    fun clearAllAfterConfirmingEmptiesTheBoardAndSavesIt() {
        val (activity, game) = ToolsHost.openFirstCrossword()
        tapCell(game, 28)
        type(activity, "לילה")
        // A long press clears the whole board, but only once the alert is confirmed.
        tapButton(game, R.id.clear_btn, long = true)
        pressAlert()
        assertEquals("____", letters(game, 28, 27, 26, 25))
        val saved = AppDatabase.getDatabase(activity).gameDataDao().getGameData(GameType.Crossword, 1, 1)!!
        // The emptied board is saved, and its letters state holds only commas.
        assertTrue(saved.lettersState!!.all { it == ',' })
    }

    @Test
    fun textToSpeechReadsTheQuizAndVoiceInputAnswersIt() {
        val (activity, game) = ToolsHost.openFirstCrossword()
        tapCell(game, 24)
        tapButton(game, R.id.text_to_speech_btn)
        // The speech engine's part: it reports ready, and the clue is then spoken.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The test reports the engine ready itself; only then is the clue spoken.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("מקישים עליה", tts.lastSpokenText)

        say(activity, game, "מקלדת")
        // The heard word fills the five answer cells, from 24 down to 20.
        assertEquals("מקלדת", letters(game, 24, 23, 22, 21, 20))
    }

    @Test
    fun voiceInputFoldsFinalLettersAndRejectsWrongLengthOrNonHebrew() {
        val (activity, game) = ToolsHost.openFirstCrossword()
        tapCell(game, 14)
        say(activity, game, "קניו")
        // Cell 14's answer has five cells; "קניו" has four, so it is refused with a toast.
        assertEquals(activity.getString(R.string.fragment_game_keyboard_voice_invalid_length), ShadowToast.getTextOfLatestToast())
        say(activity, game, "mall")
        assertEquals(activity.getString(R.string.fragment_game_keyboard_voice_not_in_hebrew), ShadowToast.getTextOfLatestToast())
        // Neither refused answer wrote a letter.
        assertEquals("_____", letters(game, 14, 13, 12, 11, 10))
        say(activity, game, "קני'ון")
        // The apostrophe is dropped, leaving five letters, and the final "ן" is stored as "נ".
        assertEquals("קניונ", letters(game, 14, 13, 12, 11, 10))
    }

    @Test
    fun hintIsRefusedWithoutEnoughCoinsAndForASolvedQuiz() {
        val (activity, game) = ToolsHost.openFirstCrossword()
        // The image quiz costs 50 coins; 40 are not enough.
        NewPrefsUtil.setNumOfCoins(activity, 40)
        tapCell(game, 3)
        tapButton(game, R.id.hint_btn)
        // With too few coins, no confirm alert appears at all.
        assertNull(shownAlert())
        assertEquals(activity.getString(R.string.not_enough_coins_toast), ShadowToast.getTextOfLatestToast())
        // Cells 8 and 13, the image quiz's answer, stay empty.
        assertEquals("__", letters(game, 8, 13))
        // Enough coins: the player still may cancel, and pays nothing.
        tapCell(game, 1)
        tapButton(game, R.id.hint_btn)
        pressAlert(DialogInterface.BUTTON_NEGATIVE)
        // Cancelling the confirm writes nothing.
        assertEquals("__", letters(game, 6, 11))
        type(activity, "לו")
        tapCell(game, 1)
        tapButton(game, R.id.hint_btn)
        assertNull(shownAlert())
        // A solved quiz gets no alert either, only a toast.
        assertEquals(activity.getString(R.string.fragment_game_quiz_already_solved), ShadowToast.getTextOfLatestToast())
        // Neither refusal nor the cancel cost a coin: the count is still 40.
        assertEquals(40, NewPrefsUtil.getNumOfCoins(activity))
    }

    @Test
    fun imageInfoShowsTheImageAttribution() {
        val (activity, game) = ToolsHost.openFirstCrossword()
        // Board view 3 is the image quiz, and its info icon opens the attribution dialog.
        AppHost.click((game.game.views[3] as ImageQuizView).infoIv!!)
        val info = game.childFragmentManager.findFragmentByTag("image_info_dialog") as DialogFragment
        // The dialog's only visible texts are the attribution and its license link.
        assertEquals(listOf("sample placeholder", "https://creativecommons.org/publicdomain/zero/1.0/"),
            AppHost.visibleTexts(info.requireView()))
    }

    @Test
    fun deviceKeyboardTypesHebrewLettersOnly() {
        // The device keyboard setting is committed before launch, so the game starts with it on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.is_device_keyboard_on), true).commit()
        val (activity, game) = ToolsHost.openFirstCrossword()
        // With that setting on, the in-app keyboard is hidden.
        assertTrue(!activity.findViewById<View>(R.id.keyboard).isShown)
        val input = activity.findViewById<EditText>(R.id.edit_text)
        tapCell(game, 8)
        // The device keyboard's part: each key appends to the field; backspace empties it.
        listOf("ש", "x", "ם").forEach { input.text.append(it) }
        // "x" is not Hebrew and is skipped; "ם" lands as "מ".
        assertEquals("שמ__", letters(game, 8, 7, 6, 5))
        input.text.clear()
        // Emptying the field deletes the last letter typed.
        assertEquals("ש___", letters(game, 8, 7, 6, 5))
        // Afterwards the field holds a single "_" rather than nothing.
        assertEquals("_", input.text.toString())
    }

    @Test
    fun finishedDialogSharesTheSolvedGame() {
        val (activity, game) = ToolsHost.openFirstCrossword()
        // Typing all four answers solves the board, and the finished dialog opens without any
        // further tap.
        mapOf(8 to "שמלה", 14 to "קניונ", 24 to "מקלדת", 28 to "לילה").forEach { (cell, word) ->
            tapCell(game, cell)
            type(activity, word)
        }
        val finished = game.childFragmentManager.findFragmentByTag("finished_dialog") as DialogFragment
        finished.requireView().findViewById<View>(R.id.dialog_share_button).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // Sharing goes through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        // The shared text is the share body formatted with 1, followed on a new line by the share
        // link.
        assertEquals(activity.getString(R.string.GameFinishedDialog_share_body, 1) + "\nhttps://link.puzzle-share.example/share_game", text)
    }
}
