/*
 * Keyboard letter button that writes its label into the crossword cell the player has selected.
 * Init reads the vibration and sound preferences and styles the key with a fixed font and
 * auto-sized text. onClick vibrates if enabled, passes letterToShow to the game's current letter
 * view and then lets the current clue regain partial focus.
 */
package com.melleria.crosswordsheb.keyboard

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.util.NewPrefsUtil

class KeyButton : AppCompatButton {

    private var vibe: Vibrator? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    private fun init() {
        if (NewPrefsUtil.getShouldVibrate(context)) vibe =
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        isSoundEffectsEnabled = NewPrefsUtil.isGameSoundOn(context)
        typeface = ResourcesCompat.getFont(context, R.font.assistant_regular)
        gravity = Gravity.CENTER
        setPadding(2, 2, 2, 2)
        // Text shrinks or grows in 1 sp steps within 12 to 30 sp to fit the key.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            12,
            30,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
    }

    fun onClick(game: CrosswordGame) {
        vibe?.vibrate(VIBRATION_TIME)

        val curLetterClicked = game.curLetterClicked
        // With no cell selected the key only vibrates, and the clue's focus is refreshed only
        // after a letter is set.
        if (curLetterClicked != null) {
            curLetterClicked.setLetterFromKeyboard(letterToShow)
            if (game.curQuiz != null) {
                game.curQuiz!!.gainPartialFocus()
            }
        }
    }

    fun vibe() {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(VIBRATION_TIME)
    }

    // Final-form Hebrew letters are entered as their regular forms
    val letterToShow: String
        get() {
            // For example, a key labelled ץ yields צ, while any other label, regular letters
            // included, is returned unchanged.
            var text = text.toString()
            when (text) {
                "ם" -> text = "מ"
                "ן" -> text = "נ"
                "ף" -> text = "פ"
                "ץ" -> text = "צ"
                "ך" -> text = "כ"
            }
            return text
        }

    companion object {
        // Vibration time in milliseconds
        private const val VIBRATION_TIME = 35.toLong()
    }
}
