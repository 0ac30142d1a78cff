/*
 * Shows a small dialog that offers to open a given game of a GameType, and provides a companion
 * search that picks which unfinished game to offer. newInstance stores the type name, pack number
 * and game number in the arguments bundle, and onCreate reads them back into fields. The button
 * click passes these values to the host activity's AppNavigation and then dismisses the dialog.
 * findNextGame reads completion percentages from the Room DAO to choose the pack and game numbers
 * that callers would pass to newInstance.
 */
package com.melleria.crosswordsheb.view.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogFindNextGameBinding
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.view.activities.AppNavigation

class FindNextGameDialog: DialogFragment() {

    private lateinit var gameType: GameType
    private var nextPackNum = 0
    private var nextGameNum = 0

    private lateinit var appNavigation: AppNavigation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type travels as its enum name, so valueOf throws if the argument is missing or
        // unknown; the dialog must be created through newInstance.
        gameType = GameType.valueOf(requireArguments().getString(GAME_TYPE_KEY)!!)
        nextPackNum = requireArguments().getInt(PACK_NUM_KEY)
        nextGameNum = requireArguments().getInt(GAME_NUM_KEY)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The lateinit field is set only when the host implements AppNavigation, and goToNextGame
        // relies on it, so any other host would throw on click.
        if (context is AppNavigation) {
            this.appNavigation = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title must be removed before the content is set, and the transparent background
        // drops the default window frame so that only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogFindNextGameBinding.inflate(inflater, container, false)
        val gameTypeText = getString(gameType.nameResource)
        // The format string takes the type text twice, for two placeholders.
        binding.body.text = getString(R.string.dialog_find_next_game_body, gameTypeText, gameTypeText)
        binding.nextButton.text = getString(R.string.dialog_find_next_game_btn, gameTypeText)
        binding.nextButton.setOnClickListener {
            goToNextGame()
            // dismissAllowingStateLoss does not throw if the host has already saved its state, for
            // example when navigation finishes first.
            this.dismissAllowingStateLoss()
        }
        return binding.root
    }

    private fun goToNextGame() {
        appNavigation.goToGame(gameType, nextPackNum, nextGameNum, false)
    }

    companion object {
        private const val GAME_TYPE_KEY = "Game Type Key"
        private const val PACK_NUM_KEY = "Pack Num Key"
        private const val GAME_NUM_KEY = "Game Num Key"

        fun newInstance(
            gameType: GameType,
            packNum: Int,
            gameNum: Int
        ): FindNextGameDialog {
            val dialog = FindNextGameDialog()
            val args = Bundle()
            args.putString(GAME_TYPE_KEY, gameType.name)
            args.putInt(PACK_NUM_KEY, packNum)
            args.putInt(GAME_NUM_KEY, gameNum)
            dialog.arguments = args
            return dialog
        }

        /**
         * The search order is: a later game in the same pack, which is returned at once; then the
         * first unfinished game of the next pack; then the nearest earlier game in the same pack;
         * otherwise null. Example with 10 games per pack, pack 2 of 3, game 10: the forward range
         * is skipped, so the value is -1. If game 7 is unfinished it is held. If pack 3 has game 4
         * unfinished, the result is (3,4); otherwise it is (2,7).
         */
        fun findNextGame(context: Context, gameType: GameType, packNum: Int, gameNum: Int): Pair<Int, Int>? {
            val gameDataDao = AppDatabase.getDatabase(context).gameDataDao()

            // Find next unfinished level
            var inPackGameNum: Int =
                if (gameNum + 1 <= gameType.gamesPerPack) {
                    for (nextGameNum in (gameNum + 1)..gameType.gamesPerPack) {
                        // A game counts as done only at exactly 100 percent; any partial value
                        // makes it a candidate.
                        if (gameDataDao.getGamePercentage(gameType, packNum, nextGameNum) != 100f) {
                            return Pair(packNum, nextGameNum)
                        }
                    }
                    -1

                } else {
                    -1
                }


            // Find prev unfinished level
            if (inPackGameNum == -1) {
                // Counting down makes the closest earlier game win. It is held rather than
                // returned, so an unfinished game in the next pack takes priority.
                for (nextGameNum in (gameNum - 1) downTo 1) {
                    if (gameDataDao.getGamePercentage(gameType, packNum, nextGameNum) != 100f) {
                        inPackGameNum = nextGameNum
                        break
                    }
                }
            }


            // Check the next pack for unfinished levels
            if (packNum < gameType.getPacksCount(context)) {
                val nextPackNum = packNum + 1
                for (gameInPackNum in 1..gameType.gamesPerPack) {
                    if (gameDataDao.getGamePercentage(gameType, nextPackNum, gameInPackNum) != 100f) {
                        return Pair(nextPackNum, gameInPackNum)
                    }
                }
            }

            return if (inPackGameNum != -1) Pair(packNum, inPackGameNum) else null

        }
    }
}
