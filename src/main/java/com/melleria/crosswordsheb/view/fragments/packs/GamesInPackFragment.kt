/*
 * Shows one pack of games of a given GameType as a five-column grid, with a solved counter, a
 * progress bar and a download-all button. The pack number and game type are written into the
 * arguments by newInstance and read back in onCreate. onCreateView then queries the database for
 * the solved count and for the set of downloaded game numbers, and hands that set to GamesAdapter.
 * Tapping a cell navigates through the AppNavigation host captured in onAttach. The download
 * button opens a download dialog for pro users and a subscribe prompt for everyone else. When a
 * child fragment posts a finished result, the downloaded set is queried again and pushed into the
 * adapter and the button icon.
 */
package com.melleria.crosswordsheb.view.fragments.packs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentPackNewBinding
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.DownloadGamesDialog
import com.melleria.crosswordsheb.view.dialogs.subscription.SubscribeDialog
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener
import com.melleria.crosswordsheb.view.recyclerview.adapters.GamesAdapter
import com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration
import com.google.firebase.analytics.FirebaseAnalytics

class GamesInPackFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and binding throws if read outside
     * that window, which is why the result listener and the click handler check _binding first.
     */
    private var _binding: FragmentPackNewBinding? = null
    private val binding get() = _binding!!

    /**
     * Set in onAttach only when the host implements AppNavigation; onResume and cell clicks read
     * it, so a host without that interface makes them throw UninitializedPropertyAccessException.
     */
    private lateinit var appNavigation: AppNavigation
    private lateinit var gameType: GameType
    private var packNum: Int = 0

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt yields 0 when the key is missing; newInstance always writes it.
        packNum = requireArguments().getInt(PACK_BUNDLE_KEY)
        // From API 33 the typed getSerializable overload is used, and older versions need the
        // deprecated one plus a cast; both branches throw if the argument is absent.
        gameType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(GAME_TYPE_BUNDLE_KEY, GameType::class.java)!!
        } else {
            requireArguments().getSerializable(GAME_TYPE_BUNDLE_KEY) as GameType
        }

        // Disabling itself before calling onBackPressed lets the dispatcher skip this callback and
        // run the default back action; left enabled, the call would come straight back here.
        // Registering with the fragment as owner removes the callback when the fragment is
        // destroyed.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Add the default behavior
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            this, onBackPressedCallback
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPackNewBinding.inflate(inflater, container, false)

        binding.packNumTv.text = getString(R.string.fragment_all_packs_pack_num, packNum)
        // The grid has 5 columns, so with one span per cell a pack of 10 games fills two rows.
        binding.gamesGrid.addItemDecoration(GridSpacingItemDecoration(5, 0, true))
        binding.gamesGrid.layoutManager =
            GridLayoutManager(context, 5)

        val gamesPerPack = gameType.gamesPerPack
        val gamesSolvedInGamePack =
            AppDatabase.getDatabase(requireContext()).gameDataDao()
                .getGamesSolvedInPack(gameType, packNum)
        binding.solvedCountTv.text =
            requireContext().getString(
                R.string.solved_divided_by_available,
                gamesSolvedInGamePack,
                gamesPerPack
            )
        // secondaryProgress fills the whole bar only once every game is solved: 3 of 10 gives
        // progress 3 and secondary 0, while 10 of 10 gives secondary 10.
        binding.packProgressBar.progress = gamesSolvedInGamePack
        binding.packProgressBar.max = gamesPerPack
        if (gamesSolvedInGamePack < gamesPerPack) {
            binding.packProgressBar.secondaryProgress = 0
        } else {
            binding.packProgressBar.secondaryProgress = gamesPerPack
        }
        binding.downloadAllPackIv.setOnClickListener {
            // The cast requires the host to be MainActivity. A user who is not pro gets a
            // SELECT_CONTENT analytics event, a toast and the subscribe dialog instead of the
            // download dialog.
            if ((activity as MainActivity).isProUser()) {
                DownloadGamesDialog.newInstance(gameType, packNum)
                    .show(childFragmentManager, "download_games_dialog")
            } else {
                val bundle = bundleOf()
                val id = "download pack"
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "pro user")
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id)
                FirebaseAnalytics.getInstance(requireContext())
                    .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

                Toast.makeText(
                    requireContext(),
                    R.string.subscribe_to_download_full_pack,
                    Toast.LENGTH_SHORT
                ).show()
                SubscribeDialog.newInstance().show(
                    childFragmentManager,
                    "subscribe_dialog"
                )
            }
        }

        // Results that child fragments post under this key carry the finished game numbers, and an
        // empty or missing array changes nothing. Tied to viewLifecycleOwner, the listener stops
        // with the view, and onDestroyView also clears it.
        childFragmentManager.setFragmentResultListener(
            "FRAGMENT_RESULT_FINISHED_REQUEST_KEY",
            this.viewLifecycleOwner
        ) { requestKey: String, bundle: Bundle ->
            when (requestKey) {
                "FRAGMENT_RESULT_FINISHED_REQUEST_KEY" -> {
                    val finishedGames = bundle.getIntArray("FRAGMENT_RESULT_FINISHED_BUNDLE_KEY")
                    if (finishedGames != null && finishedGames.isNotEmpty()) {
                        // Trigger RecyclerView Adapter refresh
                        (_binding?.gamesGrid?.adapter as? GamesAdapter)?.apply {
                            // The set is queried again rather than built from the result array, so
                            // the icon and the adapter reflect what the database now holds.
                            val nowDownloadedGames = getDownloadedGames()
                            updateDownloadedImageView(nowDownloadedGames.size)
                            refreshDownloadedGames(nowDownloadedGames)
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        // first setup downloaded games ImageView
        val downloadedGames = getDownloadedGames()
        updateDownloadedImageView(downloadedGames.size)

        // The adapter receives the downloaded set, the type, the pack and the count from
        // getOldPacksCount; the listener adds 1 to the value it receives before navigating.
        binding.gamesGrid.adapter = GamesAdapter(
            downloadedGames,
            gameType,
            packNum,
            gameType.getOldPacksCount(requireContext()),
            object : ItemClickListener<Int> {
                // Time of the last accepted click for this listener; starting at 0 lets the first
                // click through.
                private var lastClickTime: Long = 0

                override fun itemClicked(t: Int) {
                    if (_binding?.gamesGrid?.adapter == null)
                        return
                    val adapter = binding.gamesGrid.adapter as GamesAdapter

                    // Ignore multiple clicks
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    // elapsedRealtime is monotonic, so wall-clock changes do not affect the 1000
                    // ms window. With clicks at 5000 and 5600 ms, only the first is accepted; a
                    // third click at 6100 passes, because only accepted clicks update
                    // lastClickTime.
                    if (elapsedRealtime - lastClickTime < 1000)
                        return
                    lastClickTime = elapsedRealtime

                    // Cell value t maps to game number t + 1, so 0 opens game 1; the pack number
                    // is taken from the adapter.
                    appNavigation.goToGame(
                        gameType,
                        adapter.packNum,
                        t + 1,
                        true
                    )
                }
            })
        binding.gamesGrid.scheduleLayoutAnimation()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        appNavigation.showBottomBar()
        // The screen name joins the type name and the pack, ending in " Pack #3" for pack 3.
        val bundle = bundleOf()
        bundle.putString(
            FirebaseAnalytics.Param.SCREEN_NAME,
            gameType.name + " Pack #$packNum"
        )
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "GamesInPackFragment")
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun onDestroyView() {
        // Dropping the binding lets the view hierarchy be released while the fragment itself may
        // stay alive.
        _binding = null
        super.onDestroyView()
        childFragmentManager.clearFragmentResultListener("FRAGMENT_RESULT_FINISHED_REQUEST_KEY")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppNavigation) {
            appNavigation = context
        }
    }

    /**
     * Reads binding, so it may run only while the view exists. Only an exact match with
     * gamesPerPack counts as complete.
     */
    private fun updateDownloadedImageView(size: Int) {
        // Disable the download-all option once every game in the pack is downloaded
        if (size == gameType.gamesPerPack) {
            binding.downloadAllPackIv.setImageResource(R.drawable.ic_cloud_done)
            binding.downloadAllPackIv.isEnabled = false
        } else {
            binding.downloadAllPackIv.setImageResource(R.drawable.ic_cloud_download)
            binding.downloadAllPackIv.isEnabled = true
        }
    }

    /**
     * A null DAO result becomes an empty set, and toSet drops repeated numbers.
     */
    private fun getDownloadedGames(): Set<Int> = AppDatabase.getDatabase(requireContext()).gameJsonDao().findDownloadedGames(gameType, packNum)?.toSet().orEmpty()

    companion object {
        const val TAG = "Games In Pack Fragment Tag"
        private const val PACK_BUNDLE_KEY = "Pack Bundle Key"
        private const val GAME_TYPE_BUNDLE_KEY = "Game Type Bundle Key"

        // Both values go into the arguments so they survive re-creation of the fragment; onCreate
        // reads them back with the same keys.
        fun newInstance(
            packNum: Int,
            gameType: GameType
        ): GamesInPackFragment {
            val gamesInPackFragment = GamesInPackFragment()
            val args = Bundle()
            args.putInt(PACK_BUNDLE_KEY, packNum)
            args.putSerializable(GAME_TYPE_BUNDLE_KEY, gameType)
            gamesInPackFragment.arguments = args
            return gamesInPackFragment
        }
    }
}
