/*
 * Shows the players' scores for one multiplayer game as a list in a dialog. newInstance puts the
 * game code and the quiz count into the arguments, and onCreate reads them back. onCreateView gets
 * a view model keyed by the game code, observes its users data and builds a new list adapter from
 * each emission. The binding exists only between onCreateView and onDestroyView.
 */
package com.melleria.crosswordsheb.view.fragments.multiplayer

class MultiplayerUsersScoreDialog : androidx.fragment.app.DialogFragment() {

    private lateinit var gameCode: String
    private var quizzesCount = 0

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the game code argument is missing, while getInt falls back to 0 when
        // the count is absent.
        gameCode = requireArguments().getString(GAME_CODE_ARG)!!
        quizzesCount = requireArguments().getInt(QUIZZES_COUNT_ARG)
    }

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): android.app.Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)

        // The !! throws if the dialog has no window at this point.
        dialog.window!!.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        return dialog
    }

    private var _binding: com.melleria.crosswordsheb.databinding.DialogMultiplayerUserScoreBinding? = null

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        _binding = com.melleria.crosswordsheb.databinding.DialogMultiplayerUserScoreBinding.inflate(
            inflater,
            container,
            false
        )

        _binding?.scoreRecyclerView?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        _binding?.scoreRecyclerView?.addItemDecoration(
            com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration(
                1,
                3,
                false
            )
        )

        // Using gameCode as the key ties the stored view model to that game, so a different code
        // in the same store gets a separate instance.
        val screenViewModel = androidx.lifecycle.ViewModelProvider(this)
            .get(gameCode, com.melleria.crosswordsheb.livedata.MultiplayerGameUsersViewModel::class.java)

        screenViewModel.getMultiplayerGameUsersLiveData(
            com.melleria.crosswordsheb.livedata.MultiplayerGameUsersViewModel.GAME_REF,
            gameCode
        )
            .observe(this) { users ->
                _binding?.scoreRecyclerView?.adapter =
                    com.melleria.crosswordsheb.view.recyclerview.adapters.multiplayer.MultiplayerUsersScoreAdapter(
                        users,
                        quizzesCount
                    )
            }

        return _binding!!.root
    }

    override fun onDestroyView() {
        // Clearing the binding drops the references to the destroyed views, and after that the
        // observer's safe calls do nothing.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val GAME_CODE_ARG = "game code arg"
        private const val QUIZZES_COUNT_ARG = "quizzes count arg"

        fun newInstance(
            gameCode: String,
            quizzesCount: Int
        ) = MultiplayerUsersScoreDialog()
            .apply {
                arguments = android.os.Bundle().apply {
                    putString(GAME_CODE_ARG, gameCode)
                    putInt(QUIZZES_COUNT_ARG, quizzesCount)
                }
            }
    }
}
