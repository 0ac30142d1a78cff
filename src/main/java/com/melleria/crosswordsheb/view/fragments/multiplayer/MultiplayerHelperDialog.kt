/*
 * Shows a fixed layout in a dialog with the default title bar removed and a transparent window
 * background, so only the layout's own drawing is visible. It takes no arguments and keeps no
 * state.
 */
package com.melleria.crosswordsheb.view.fragments.multiplayer

class MultiplayerHelperDialog : androidx.fragment.app.DialogFragment() {

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): android.app.Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        /** Hide the default title bar  */
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        // The window may be null, so the background is set only when a window exists.
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        return dialog
    }
    
    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        val mBinding = com.melleria.crosswordsheb.databinding.DialogMultiplayerHelperBinding.inflate(
            inflater,
            container,
            false
        )

        return mBinding.root
    }
    
    companion object {
        fun newInstance() = MultiplayerHelperDialog()
    }
}
