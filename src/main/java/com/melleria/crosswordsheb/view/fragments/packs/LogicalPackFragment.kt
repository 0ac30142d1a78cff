/*
 * Shows one pack of a logical puzzle group as a five-column grid with a header, a solved counter
 * and a progress bar, reusing the layout of the regular pack screen. newInstance stores the
 * LogicalPacksGroup as a Parcelable, together with the pack number, in the arguments, and onCreate
 * reads both back. onCreateView queries the solved count by group id and pack, then passes the
 * group and pack to LogicalGamesAdapter. A tapped cell calls MainActivity.goToLogicalCrossword
 * with a one-based game number. The binding is kept only in a local variable, so nothing needs
 * clearing when the view is destroyed.
 */
package com.melleria.crosswordsheb.view.fragments.packs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentPackNewBinding
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.recyclerview.adapters.packs.LogicalGamesAdapter
import com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration

class LogicalPackFragment : Fragment() {

    private lateinit var logicalPacksGroup: LogicalPacksGroup
    private var packNum: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logicalPacksGroup =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and later use the typed getParcelable; both branches throw if the group
                // is absent.
                requireArguments().getParcelable(LOGICAL_PACKS_GROUP_KEY, LogicalPacksGroup::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                requireArguments().getParcelable<LogicalPacksGroup>(LOGICAL_PACKS_GROUP_KEY)!!
            }
        // A missing key gives 0; newInstance always sets it.
        packNum = requireArguments().getInt(LOGICAL_PACK_NUM_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPackNewBinding.inflate(inflater, container, false)

        binding.packNumTv.text = getString(
            R.string.logical_pack_header,
            logicalPacksGroup.getGroupHeader(resources),
            packNum
        )

        binding.gamesGrid.addItemDecoration(GridSpacingItemDecoration(5, 0, true))
        binding.gamesGrid.layoutManager =
            GridLayoutManager(context, 5)

        // Download all pack not supported for logical games
        binding.downloadAllPackIv.visibility = View.GONE

        // The solved count is looked up by the group's id rather than by a game type.
        val gamesSolvedInGamePack = AppDatabase.getDatabase(requireContext())
            .logicalCrosswordsDataDao()
            .getGamesSolvedInPack(logicalPacksGroup.id, packNum)
        binding.solvedCountTv.text =
            requireContext().getString(
                R.string.solved_divided_by_available,
                gamesSolvedInGamePack,
                logicalPacksGroup.gamesPerPack
            )
        // Secondary progress fills the bar only at full completion: 8 of 8 sets it to 8, while 7
        // of 8 leaves it at 0.
        binding.packProgressBar.progress = gamesSolvedInGamePack
        binding.packProgressBar.max = logicalPacksGroup.gamesPerPack
        if (gamesSolvedInGamePack < logicalPacksGroup.gamesPerPack) {
            binding.packProgressBar.secondaryProgress = 0
        } else {
            binding.packProgressBar.secondaryProgress = logicalPacksGroup.gamesPerPack
        }

        // The cast requires the host to be MainActivity. Position p1 becomes game p1 + 1, so cell
        // 0 opens game 1.
        binding.gamesGrid.adapter = LogicalGamesAdapter(
            requireContext(),
            logicalPacksGroup,
            packNum,
            object : (Int) -> Unit {
                override fun invoke(p1: Int) {
                    (activity as MainActivity).goToLogicalCrossword(
                        logicalPacksGroup,
                        packNum,
                        p1 + 1,
                        true
                    )
                }
            }
        )
        return binding.root
    }

    companion object {
        const val TAG = "Logical Pack Fragment Tag"
        private const val LOGICAL_PACKS_GROUP_KEY = "LOGICAL_PACKS_GROUP_KEY"
        private const val LOGICAL_PACK_NUM_KEY = "LOGICAL_PACK_NUM_KEY"

        /**
         * Arguments survive re-creation, so onCreate reads the group and the number from them
         * instead of relying on constructor state.
         */
        fun newInstance(
            logicalPacksGroup: LogicalPacksGroup,
            packNum: Int
        ): LogicalPackFragment {
            val packFragment = LogicalPackFragment()
            val args = Bundle()
            args.putParcelable(LOGICAL_PACKS_GROUP_KEY, logicalPacksGroup)
            args.putInt(LOGICAL_PACK_NUM_KEY, packNum)
            packFragment.arguments = args
            return packFragment
        }
    }
}
