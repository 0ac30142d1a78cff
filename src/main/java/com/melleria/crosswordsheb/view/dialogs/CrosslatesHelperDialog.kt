package com.melleria.crosswordsheb.view.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.databinding.DialogCrosslatesHelperBinding

/**
 * Explains how crosslates are played; the texts are in the layout.
 */
class CrosslatesHelperDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Window features must be requested before the content view is set, which DialogFragment
        // does after this returns.
        val dialog = super.onCreateDialog(savedInstanceState)
        // No title bar and a transparent window, so only the card of the layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    /**
     * Not attached here; DialogFragment places the root in the dialog.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DialogCrosslatesHelperBinding.inflate(inflater, container, false).root

    companion object {
        fun newInstance() = CrosslatesHelperDialog()
    }
}
