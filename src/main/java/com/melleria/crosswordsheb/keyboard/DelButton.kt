/*
 * Keyboard image button that deletes the last entered letter: onClick may vibrate briefly and then
 * calls deleteLastLetter on the given CrosswordGame. Vibration and click sound follow user
 * preferences read in init, so a preference change affects only buttons created afterwards.
 */
package com.melleria.crosswordsheb.keyboard

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.util.NewPrefsUtil

class DelButton : AppCompatImageButton {
    /**
     * Stays null unless the vibration preference was on at init, which makes the vibration in
     * onClick a no-op.
     */
    private var vibe: Vibrator? = null

    constructor(context: Context) : this(context, null) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        if (NewPrefsUtil.getShouldVibrate(context)) vibe =
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        isSoundEffectsEnabled = NewPrefsUtil.isGameSoundOn(context)
        setImageResource(android.R.drawable.ic_input_delete)
        setBackgroundResource(R.color.key_button_bg)
    }

    /**
     * Unlike onClick, this vibrates whatever the preference says and looks up the system service
     * on each call.
     */
    fun vibe() {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(VIBRATION_TIME)
    }

    fun onClick(game: CrosswordGame) {
        vibe?.vibrate(VIBRATION_TIME)

        game.deleteLastLetter()
    }

    companion object {
        // Vibration time in milliseconds
        private const val VIBRATION_TIME = 35.toLong()
    }
}
