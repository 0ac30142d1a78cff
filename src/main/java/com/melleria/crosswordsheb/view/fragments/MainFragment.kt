/*
 * Builds and refreshes the app's home screen. That screen holds summary cards for standard, daily
 * and challenging crosswords, crosslates, multiplayer, logical crossword packs and an optional
 * tournament. Click handlers on the cards open games, pack lists and dialogs through the host
 * activity's AppNavigation. The host activity is also the source of the shared DailyTime and the
 * pro-user state. Progress figures come from NewPrefsUtil and the Room DAOs on each resume. Daily
 * date labels refresh after an asynchronous fetch, and tournament data comes from a Firebase
 * callable function, with a once-per-second java.util.Timer driving its countdown until the view
 * is destroyed.
 */
package com.melleria.crosswordsheb.view.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.billing.BillingProvider
import com.melleria.crosswordsheb.databinding.FragmentMainBinding
import com.melleria.crosswordsheb.model.DailyTime
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.enums.MultiplayerType
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.tournaments.TournamentInfo
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.activities.ProUserProvider
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar
import com.melleria.crosswordsheb.view.dialogs.CrosslatesHelperDialog
import com.melleria.crosswordsheb.view.dialogs.subscription.SubscribeDialog
import com.melleria.crosswordsheb.view.dialogs.tasks.DailyTasksDialog
import com.melleria.crosswordsheb.view.dialogs.tournaments.TournamentInfoDialog
import com.melleria.crosswordsheb.view.fragments.callbacks.AuthUiCallback
import com.melleria.crosswordsheb.view.fragments.callbacks.DailyTimeCallback
import com.melleria.crosswordsheb.view.fragments.callbacks.ProUserUiCallback
import com.melleria.crosswordsheb.view.fragments.leaderboards.LeaderboardsDialogFragment
import com.melleria.crosswordsheb.view.fragments.leaderboards.MultiplayerLeaderboardsDialogFragment
import com.melleria.crosswordsheb.view.fragments.leaderboards.TournamentLeaderboardsDialog
import com.melleria.crosswordsheb.view.fragments.multiplayer.MultiplayerHelperDialog
import com.melleria.crosswordsheb.view.fragments.multiplayer.entrance.MultiplayerEntranceDialog
import com.melleria.crosswordsheb.view.fragments.providers.CoinsViewProvider
import com.melleria.crosswordsheb.view.fragments.store.CoinsPurchaseFragment
import com.melleria.crosswordsheb.view.recyclerview.adapters.logical.LogicalPacksGroupAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.Profile
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.floor

/**
 * Serves as the click listener for most buttons. It also answers the host's callbacks for coin
 * count, pro status, sign-in changes and daily time updates, forwarding some of them to its child
 * fragments and dialogs.
 */
class MainFragment : Fragment(), View.OnClickListener, CoinsViewProvider, ProUserUiCallback,
    AuthUiCallback, DailyTimeCallback {

    /**
     * Assigned only in onAttach when the host implements ProUserProvider; onCreateView and
     * onResume read it, so a host without that interface makes them throw.
     */
    private lateinit var proUserProvider: ProUserProvider
    private var _binding: FragmentMainBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws,
     * which is why the refresh methods first check _binding.
     */
    private val binding get() = _binding!!


    /**
     * Exposed through CoinsViewProvider so the coins-purchase code can rewrite the count shown in
     * this fragment's card.
     */
    override val coinsView: TextView
        get() = binding.cardCoinsView.coinsCountTv


    private lateinit var appNavigation: AppNavigation
    private var billingProvider: BillingProvider? = null

    /**
     * Pack counts start at 0, which makes the standard cards skip their refresh until a positive
     * count arrives from prefs or from the update methods.
     */
    private var crosswordsPacksCount: Int = 0
    private var crosslatesPacksCount: Int = 0
    private var logicalPacks: List<LogicalPacksGroup> = listOf()

    /**
     * Read from the host on every access rather than cached, so it always reflects the activity's
     * latest fetch; the cast requires the fragment to be attached to a MainActivity.
     */
    private val dailyTime: DailyTime?
        get() = (activity as MainActivity).dailyTime

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Child fragments post "COINS_PURCHASE_RESULT" after a purchase; the listener is tied to
        // this fragment's lifecycle, and the handler reloads the coin text only while a context
        // exists.
        childFragmentManager.setFragmentResultListener(
            "COINS_PURCHASE_RESULT",
            this
        ) { requestKey, _ ->
            when (requestKey) {
                "COINS_PURCHASE_RESULT" -> {
                    context?.let { CoinsPurchaseFragment.refreshCoinsView(it, coinsView) }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here because it was registered in onCreate, pairing registration and removal
        // over the fragment's full lifecycle.
        childFragmentManager.clearFragmentResultListener("COINS_PURCHASE_RESULT")
    }

    override fun onResume() {
        super.onResume()
        // Progress may have changed while another screen was showing, so every card is recomputed,
        // then a fresh daily time fetch is started to update the date labels.
        refreshView()
        loadDailyTime()
        appNavigation.showBottomBar()

        // Screen reporting runs only while both a context and an activity are present; the nested
        // lets only guard, and the requireX calls then cannot throw.
        context?.let {
            activity?.let {
                FirebaseAnalytics.getInstance(requireContext())
                    .setCurrentScreen(requireActivity(), "MainFragment", null)
            }
        }
        // Reapplied on each resume so a subscription bought elsewhere hides the subscribe button
        // on return.
        updateProUserUi(proUserProvider.isProUser())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both the layout and the click wiring are rebuilt on every view creation; the pack counts
        // and logical packs are reread from prefs here so a recreated view starts from stored
        // values.
        _binding = FragmentMainBinding.inflate(inflater, container, false)
        binding.apply {
            // Tournament view
            with(tournamentCard) {
                // All four tournament views share one handler, which dispatches on the clicked
                // view's id.
                this.setOnClickListener(::onTournamentViewClicked)
                this@MainFragment.binding.tournamentInfoBtn.setOnClickListener(::onTournamentViewClicked)
                this@MainFragment.binding.tournamentLeaderboardBtn.setOnClickListener(
                    ::onTournamentViewClicked
                )
                this@MainFragment.binding.tournamentPlayBtn.setOnClickListener(::onTournamentViewClicked)
            }


            dailiesSolvedTv.let { TooltipCompat.setTooltipText(it, getString(R.string.fragment_main_daily_tooltip)) }
            challengingSolvedTv.let { TooltipCompat.setTooltipText(it, getString(R.string.fragment_main_challenging_tooltip)) }
            dailiesCrosslatesSolvedTv.let { TooltipCompat.setTooltipText(it, getString(R.string.fragment_main_daily_crosslate_tooltip)) }
            // Pack counts are cached in fields so the later update methods can change them and
            // refresh only the affected card.
            crosswordsPacksCount = NewPrefsUtil.getCrosswordsPacksCount(requireContext())
            crosslatesPacksCount = NewPrefsUtil.getCrosslatesPacksCount(requireContext())
            logicalPacks = NewPrefsUtil.getLogicalPacks(requireContext())
            loginBtn.setOnClickListener(this@MainFragment)
            standardCard.setOnClickListener(this@MainFragment)
            dailyCard.setOnClickListener(this@MainFragment)
            challengingCard.setOnClickListener(this@MainFragment)
            standardCrosslatesCard.setOnClickListener(this@MainFragment)
            dailyCrosslateCard.setOnClickListener(this@MainFragment)
            multiplayerCard.setOnClickListener(this@MainFragment)
            packsBtn.setOnClickListener(this@MainFragment)
            crosslatesPacksBtn.setOnClickListener(this@MainFragment)
            crosswordsLeaderboards.setOnClickListener(this@MainFragment)
            crosslatesLeaderboards.setOnClickListener(this@MainFragment)
            multiplayerLeaderboards.setOnClickListener(this@MainFragment)
            crosslatesHelperBtn.setOnClickListener(this@MainFragment)
            multiplayerHelperBtn.setOnClickListener(this@MainFragment)
            proUserBtn.setOnClickListener(this@MainFragment)
            dailyTasksBtn.setOnClickListener(this@MainFragment)

            with(logicalCrosswordsRecyclerView){
                layoutManager = LinearLayoutManager(this@MainFragment.context, LinearLayoutManager.HORIZONTAL, false)
                // The adapter receives the logical packs list and the DAO, and its click lambda
                // opens the chosen crossword through MainActivity; the safe cast makes the click
                // do nothing if the host is not MainActivity.
                adapter = LogicalPacksGroupAdapter(logicalPacks, AppDatabase.getDatabase(requireContext()).logicalCrosswordsDataDao(), { group, packNo, logicalCrosswordNo ->
                    (activity as? MainActivity)?.goToLogicalCrossword(group, packNo, logicalCrosswordNo, true)
                })
            }
            logicalPacksBtn.setOnClickListener {
                appNavigation.goToPacks(null, "logical")
            }

            // Remote Config flags decide whether whole sections appear; each branch sets both
            // title and content so they never show apart.
            if(FirebaseRemoteConfig.getInstance().getBoolean("is_multiplayer_enabled")){
                binding.multiplayerCard.visibility = View.VISIBLE
                binding.multiplayerTitle.visibility = View.VISIBLE
            } else {
                binding.multiplayerCard.visibility = View.GONE
                binding.multiplayerTitle.visibility = View.GONE
            }

            if(FirebaseRemoteConfig.getInstance().getBoolean("is_logical_enabled")){
                binding.logicalCrosswordsTitle.visibility = View.VISIBLE
                binding.logicalPacksBtn.visibility = View.VISIBLE
                binding.logicalCrosswordsCard.visibility = View.VISIBLE
            } else {
                binding.logicalCrosswordsTitle.visibility = View.GONE
                binding.logicalPacksBtn.visibility = View.GONE
                binding.logicalCrosswordsCard.visibility = View.GONE
            }
        }

        // The tournament is fetched only when enabled; otherwise the tournament card keeps
        // whatever visibility the layout gives it.
        if(FirebaseRemoteConfig.getInstance().getBoolean("is_tournament_enabled")){
            fetchTournament()
        }

        // The embedded fragments are added with replace, so a recreated view swaps in new
        // instances instead of stacking copies in the same containers.
        addCoinsPurchaseFragment()
        addInviteFriendsFragment()
        addSocialLinksFragment()
        updateProUserUi(proUserProvider.isProUser())
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        // The binding is cleared before the timer stops, so a tick already queued on the main
        // thread finds _binding null and returns early in updateTournamentTimeTv.
        stopTournamentTimer()
        super.onDestroyView()
    }

    private fun addCoinsPurchaseFragment() {
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved, at the cost of the change possibly not being restored.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.coins_purchase_fragment,
                CoinsPurchaseFragment.newInstance(),
                "Coins Purchase Fragment Tag"
            )
            .commitAllowingStateLoss()
    }

    private fun addInviteFriendsFragment() {
        childFragmentManager.beginTransaction()
            .replace(
                R.id.invite_friends_fragment_view,
                InviteFriendsFragment.newInstance(),
                "INVITE_FRIENDS_FRAGMENT_TAG"
            )
            .commitAllowingStateLoss()
    }

    private fun addSocialLinksFragment() {
        childFragmentManager.beginTransaction()
            .replace(
                R.id.social_links_view,
                SocialLinksFragment.newInstance(),
                "SOCIAL_LINKS_FRAGMENT_TAG"
            )
            .commitAllowingStateLoss()
    }

    /**
     * Each host interface is optional; a missing one leaves that field unset, which is only safe
     * for billingProvider since it is nullable.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppNavigation) {
            appNavigation = context
        }
        if (context is BillingProvider) {
            billingProvider = context
        }
        if (context is ProUserProvider) {
            proUserProvider = context
        }
    }

    /**
     * Dispatches on view id for every view registered with this listener; an unknown id does
     * nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.login_btn -> appNavigation.signIn()
            R.id.standard_card -> appNavigation.goToLastGame()
            R.id.daily_card -> {
                // The loading overlay is visible both while fetching and after a failure. A
                // visible progress bar means a fetch is still running, so the tap is ignored;
                // loadDailyTime shows and hides both progress bars together. Otherwise the tap
                // retries.
                if (binding.dailyLoadingLayout.visibility == View.VISIBLE) {
                    if (binding.dailyCrosslateProgressBar.visibility == View.VISIBLE) {
                        return
                    }
                    loadDailyTime()
                } else {
                    // With no daily time yet, a tap starts a fetch instead of opening the game,
                    // since the daily game is keyed by curDate.
                    dailyTime?.let {
                        appNavigation.goToDailyCrossword(it.curDate)
                    } ?: loadDailyTime()
                }
            }
            R.id.challenging_card -> {
                appNavigation.goToChallengingCrossword(
                    NewPrefsUtil.getCurrentChallengingCrossword(requireContext()),
                    true
                )
            }
            R.id.standard_crosslates_card -> appNavigation.goToLastCrosslate()
            R.id.packs_btn -> appNavigation.goToPacks(GameType.Crossword, null)
            R.id.crosslates_packs_btn -> appNavigation.goToPacks(GameType.Crosslate, null)
            // Mirrors the daily crossword branch, using the crosslate overlay and navigating with
            // the same curDate.
            R.id.daily_crosslate_card -> {
                if (binding.dailyCrosslateLoadingLayout.visibility == View.VISIBLE) {
                    if (binding.dailyCrosslateProgressBar.visibility == View.VISIBLE) {
                        return
                    }
                    loadDailyTime()
                } else {
                    dailyTime?.let {
                        appNavigation.goToDailyCrosslate(it.curDate)
                    } ?: loadDailyTime()
                }
            }
            R.id.crosswords_leaderboards -> {
                val leaderboardTypes: ArrayList<LeaderboardType> = arrayListOf(
                    LeaderboardType.DAILY_TIME,
                    LeaderboardType.DAILY,
                    LeaderboardType.CHALLENGING
                )
                LeaderboardsDialogFragment.newInstance(leaderboardTypes)
                    .show(childFragmentManager, "leaderboards_dialog")
            }
            R.id.crosslates_leaderboards -> {
                val leaderboardTypes: ArrayList<LeaderboardType> = arrayListOf(
                    LeaderboardType.DAILY_CROSSLATE_TIME,
                    LeaderboardType.DAILY_CROSSLATE
                )
                LeaderboardsDialogFragment.newInstance(leaderboardTypes)
                    .show(childFragmentManager, "leaderboards_dialog")
            }
            R.id.multiplayer_leaderboards -> {
                val leaderboardTypes: ArrayList<LeaderboardType> = arrayListOf(
                    LeaderboardType.MULTIPLAYER_CROSSWORDS_MONTHLY,
                    LeaderboardType.MULTIPLAYER_CROSSLATES_MONTHLY
                )
                // Unlike the other leaderboards, this one also gets the current daily date, which
                // is null if no daily time has been fetched.
                MultiplayerLeaderboardsDialogFragment.newInstance(leaderboardTypes, dailyTime?.curDate)
                    .show(childFragmentManager, "leaderboards_dialog")
            }
            R.id.crosslates_helper_btn -> CrosslatesHelperDialog.newInstance()
                .show(childFragmentManager, "dialog")
            R.id.multiplayer_helper_btn -> MultiplayerHelperDialog.newInstance()
                .show(childFragmentManager, "dialog")
            R.id.multiplayer_card -> goToMultiplayer()
            R.id.pro_user_btn -> SubscribeDialog.newInstance().show(childFragmentManager, "subscribe_dialog")
            // The dialog is shown only when no fragment with this tag exists, so repeated taps do
            // not stack dialogs.
            R.id.daily_tasks_btn -> if (childFragmentManager.findFragmentByTag("daily_tasks_dialog") == null) {
                DailyTasksDialog.newInstance().show(childFragmentManager, "daily_tasks_dialog")
            }

        }
    }


    /**
     * Called from outside with a new count; the field is always stored, but the card is redrawn
     * only while the fragment is added, and onCreateView later uses the value read from prefs.
     */
    fun updateCrosswordsPacksCount(crosswordsPacksCount: Int) {
        this.crosswordsPacksCount = crosswordsPacksCount
        if (isAdded) {
            refreshStandardCard()
        }
    }

    fun updateCrosslatesPacksCount(crosslatesPacksCount: Int) {
        this.crosslatesPacksCount = crosslatesPacksCount
        if (isAdded) {
            refreshStandardCrosslatesCard()
        }
    }

    /**
     * A new adapter is built for the new list rather than changing the existing one's data.
     */
    fun updateLogicalPacks(packs: List<LogicalPacksGroup>) {
        logicalPacks = packs
        if (isAdded) {
            with(binding.logicalCrosswordsRecyclerView){
                adapter = LogicalPacksGroupAdapter(logicalPacks, AppDatabase.getDatabase(requireContext()).logicalCrosswordsDataDao(), { group, packNo, logicalCrosswordNo ->
                    (activity as? MainActivity)?.goToLogicalCrossword(group, packNo, logicalCrosswordNo, true)
                })
            }
        }
    }

    /**
     * The fragment refreshes its own views, then passes the event to each child fragment that
     * implements AuthUiCallback so embedded views can react to sign-in or sign-out too.
     */
    override fun authStateChanged() {
        refreshView()
        for (f in childFragmentManager.fragments) {
            if (f is AuthUiCallback) {
                f.authStateChanged()
            }
        }
    }

    /**
     * Safe to call at any time: it returns early without a context or a view. It redraws coins,
     * every card and the user header, reapplies date labels from any known daily time, and asks
     * the logical adapter to rebind so its rows reread their progress.
     */
    private fun refreshView() {
        context ?: return
        _binding ?: return
        coinsView.text = getString(R.string.num, NewPrefsUtil.getNumOfCoins(requireContext()))
        refreshStandardCard()
        refreshChallengingCard()
        refreshDailyCard()
        refreshStandardCrosslatesCard()
        refreshDailyCrosslateCard()
        refreshUser()
        dailyTime?.let {
            onDailyTimeUpdated(it)
        }
        binding.logicalCrosswordsRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * The header reflects FirebaseAuth's current user; with no user the login button shows and the
     * name and avatar are cleared, so a sign-out leaves no stale picture.
     */
    private fun refreshUser() {
        context ?: return
        _binding ?: return
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            binding.loginBtn.visibility = View.VISIBLE
            binding.userTv.visibility = View.GONE
            binding.userTv.text = null
            binding.userIv.visibility = View.GONE
            binding.userIv.setImageDrawable(null)
            return
        }

        binding.loginBtn.visibility = View.GONE
        binding.userTv.visibility = View.VISIBLE
        binding.userTv.text = user.displayName
        binding.userIv.visibility = View.VISIBLE
        user.photoUrl?.let {
            // A Facebook Graph photo URL is swapped for the Facebook SDK's current profile picture
            // at 200 by 200; if no Facebook profile is present the avatar is hidden.
            if (it.toString().contains("graph.facebook.com")) {
                val facebookProfile = Profile.getCurrentProfile()
                val facebookPictureUri: Uri? =
                    facebookProfile?.getProfilePictureUri(200, 200)
                if (facebookPictureUri != null) {
                    Glide.with(requireContext())
                        .load(facebookPictureUri)
                        .dontAnimate()
                        .into(binding.userIv)
                } else {
                    binding.userIv.visibility = View.GONE
                    binding.userIv.setImageDrawable(null)
                }
            } else {
                Glide.with(requireContext())
                    .load(it)
                    .dontAnimate()
                    .into(binding.userIv)
            }
        } ?: run {
            // Reached when the signed-in user has no photo URL; the avatar is hidden and cleared.
            binding.userIv.visibility = View.GONE
            binding.userIv.setImageDrawable(null)
        }


    }

    /**
     * Fills the standard crossword card from the DAO: the solved count against packs times games
     * per pack, and the progress ring for the last played game.
     */
    private fun refreshStandardCard() {
        context ?: return
        _binding ?: return

        // A count of zero or less means the number of packs is not yet known, so the card keeps
        // its previous contents.
        if (crosswordsPacksCount <= 0) {
            return
        } else {
            val gameDataDao = AppDatabase.getDatabase(requireContext()).gameDataDao()
            // For example, 5 packs with a gamesPerPack of 10 give 50 crosswords as the bar's max,
            // with progress set to the solved count.
            val totalNumOfCrosswords: Int =
                crosswordsPacksCount * GameType.Crossword.gamesPerPack
            val solvedCount: Int = gameDataDao.getGamesSolvedCount(GameType.Crossword)

            binding.solvedCountTv.text = getString(
                R.string.solved_divided_by_available, solvedCount, totalNumOfCrosswords
            )

            binding.solvedProgressBar.max = totalNumOfCrosswords
            binding.solvedProgressBar.progress = solvedCount
            // Index 1 of the stored array is read as the pack number and index 2 as the position
            // inside that pack.
            val lastGamePlayed: IntArray = NewPrefsUtil.getLastGamePlayed(requireContext())
            val packNum = lastGamePlayed[1]
            val inPackNum = lastGamePlayed[2]
            val percentage: Float =
                gameDataDao.getGamePercentage(GameType.Crossword, packNum, inPackNum)
            binding.standardCpb.title = getString(R.string.percentage_solved, percentage)
            setCpbPercentage(binding.standardCpb, percentage)
            // Converts pack and position into a 1-based overall number; with a gamesPerPack of 10,
            // pack 3 position 4 gives (3 - 1) * 10 + 4 = 24.
            val gameNum = (packNum - 1) * GameType.Crossword.gamesPerPack + inPackNum
            binding.currentStandardTv.text = getString(R.string.crossword_num, gameNum)
        }
    }

    /**
     * Same layout as the standard card, but the last crosslate is stored as a single overall
     * number that is split into pack and position here.
     */
    private fun refreshStandardCrosslatesCard() {
        context ?: return
        _binding ?: return

        if (crosslatesPacksCount <= 0) {
            return
        } else {
            val gameDataDao = AppDatabase.getDatabase(requireContext()).gameDataDao()
            val totalNumOfCrosslates: Int =
                crosslatesPacksCount * GameType.Crosslate.gamesPerPack
            val solvedCount: Int = gameDataDao.getGamesSolvedCount(GameType.Crosslate)
            binding.solvedCrosslatesCountTv.text = getString(
                R.string.solved_divided_by_available, solvedCount, totalNumOfCrosslates
            )
            binding.solvedCrosslatesProgressBar.max = totalNumOfCrosslates
            binding.solvedCrosslatesProgressBar.progress = solvedCount
            val standardCrosslate = NewPrefsUtil.getLastCrosslatePlayed(requireContext())
            // Both values are 1-based; with a gamesPerPack of 10, crosslate 25 gives pack (24 /
            // 10) + 1 = 3 and position 24 % 10 + 1 = 5, the reverse of the crossword formula.
            val packNum = (standardCrosslate - 1) / GameType.Crosslate.gamesPerPack + 1
            val inPackNum = (standardCrosslate - 1) % GameType.Crosslate.gamesPerPack + 1
            val percentage: Float =
                gameDataDao.getGamePercentage(GameType.Crosslate, packNum, inPackNum)
            binding.standardCrosslatesCpb.title = getString(R.string.percentage_solved, percentage)
            setCpbPercentage(binding.standardCrosslatesCpb, percentage)
            binding.currentStandardCrosslatesTv.text =
                getString(R.string.crosslate_num, standardCrosslate)
        }
    }

    /**
     * Shows the count of finished dailies, then either the failure overlay when no daily time is
     * known, or the progress ring for today's daily.
     */
    private fun refreshDailyCard() {
        context ?: return
        _binding ?: return
        binding.dailiesSolvedTv.text = getString(
            R.string.num, NewPrefsUtil.getNumOfDailiesFinished(requireContext(), GameType.Crossword)
        )

        // Without a daily time the overlay stays up with the failure text; the reset icon is
        // hidden because there is no countdown to show.
        if (dailyTime == null) {
            binding.timeResetIv.visibility = View.GONE
            binding.dailyLoadFailureTv.visibility = View.VISIBLE
            binding.dailyLoadingLayout.visibility = View.VISIBLE

            return
        }

        binding.dailyLoadFailureTv.visibility = View.GONE
        binding.dailyLoadingLayout.visibility = View.GONE

        val lastTimeDailyDidSet =
            NewPrefsUtil.getStringPref(requireContext(), R.string.current_daily_crosswrod_time, null)

        // The saved percentage is trusted only if it was recorded for the same date as the current
        // daily; otherwise it belongs to an earlier day and the ring shows 0.
        if (lastTimeDailyDidSet == null || lastTimeDailyDidSet != dailyTime!!.curDate) {
            binding.dailyCpb.title = getString(R.string.percentage_solved, 0f)
            setCpbPercentage(binding.dailyCpb, 0f)
            return
        }

        val dailyGamePercentage: Float =
            NewPrefsUtil.getCurrentDailyGamePercentageSolved(requireContext(), GameType.Crossword)

        binding.dailyCpb.title = getString(R.string.percentage_solved, dailyGamePercentage)
        setCpbPercentage(binding.dailyCpb, dailyGamePercentage)

    }

    private fun refreshDailyCrosslateCard() {
        context ?: return
        _binding ?: return
        binding.dailiesCrosslatesSolvedTv.text = getString(
            R.string.num, NewPrefsUtil.getNumOfDailiesFinished(requireContext(), GameType.Crosslate)
        )

        if (dailyTime == null) {
            binding.crosslateTimeResetIv.visibility = View.GONE
            binding.dailyCrosslateLoadFailureTv.visibility = View.VISIBLE
            binding.dailyCrosslateLoadingLayout.visibility = View.VISIBLE

            return
        }

        binding.dailyCrosslateLoadFailureTv.visibility = View.GONE
        binding.dailyCrosslateLoadingLayout.visibility = View.GONE

        val lastTimeDailyDidSet = NewPrefsUtil.getStringPref(requireContext(), R.string.current_daily_crosslate_time, null)

        if (lastTimeDailyDidSet == null || lastTimeDailyDidSet != dailyTime!!.curDate) {
            binding.dailyCrosslateCpb.title = getString(R.string.percentage_solved, 0f)
            setCpbPercentage(binding.dailyCrosslateCpb, 0f)
            return
        }

        val dailyGamePercentage: Float =
            NewPrefsUtil.getCurrentDailyGamePercentageSolved(requireContext(), GameType.Crosslate)

        binding.dailyCrosslateCpb.title = getString(R.string.percentage_solved, dailyGamePercentage)
        setCpbPercentage(binding.dailyCrosslateCpb, dailyGamePercentage)
    }

    /**
     * The stored current challenging number is the next one to play, so the solved count shown is
     * one less: current 5 means 4 solved.
     */
    private fun refreshChallengingCard() {
        context ?: return
        _binding ?: return
        val currentChallengingCrossword: Int =
            NewPrefsUtil.getCurrentChallengingCrossword(requireContext())
        val percentage: Float =
            NewPrefsUtil.getCurrentChallengingCrosswordPercentage(requireContext())

        binding.challengingSolvedTv.text = getString(R.string.num, currentChallengingCrossword - 1)
        binding.challengingCpb.title = getString(R.string.percentage_solved, percentage)
        setCpbPercentage(binding.challengingCpb, percentage)
        binding.currentChallengingTv.text = getString(
            R.string.crossword_num, currentChallengingCrossword
        )

    }


    /**
     * Colors the ring by completion and animates it from 0 to the whole-number percentage.
     */
    private fun setCpbPercentage(cpb: CircularProgressBar, percentage: Float) {
        // Only exactly 100 gets the finished color; 99.99 keeps the default color and, after
        // floor, displays as 99.
        if (percentage == 100f) {
            cpb.setProgressColor(
                requireContext().resources
                    .getColor(R.color.circular_progress_finished_progress)
            )
        } else {
            cpb.setProgressColor(
                requireContext().resources
                    .getColor(R.color.circular_progress_default_progress)
            )
        }
        cpb.animateProgressTo(0, floor(percentage).toInt(), null)
    }

    /**
     * Puts both daily cards into their loading state, then asks MainActivity to fetch the daily
     * time. Results are applied only if this fragment's view still exists and is at least resumed.
     * The binding is used directly, so this must only be called while the view exists.
     */
    private fun loadDailyTime() {
        binding.dailyLoadFailureTv.visibility = View.GONE
        binding.dailyLoadingLayout.visibility = View.VISIBLE
        binding.dailyProgressBar.visibility = View.VISIBLE
        binding.dailyCrosslateLoadFailureTv.visibility = View.GONE
        binding.dailyCrosslateLoadingLayout.visibility = View.VISIBLE
        binding.dailyCrosslateProgressBar.visibility = View.VISIBLE
        (activity as MainActivity).fetchDailyTime {
            // The callback can arrive after the user has left or the view was destroyed; touching
            // views then would fail, so the result is dropped and the next resume fetches again.
            if (view == null || !viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return@fetchDailyTime
            }
            onDailyTimeUpdated(it)
            refreshDailyCard()
            refreshDailyCrosslateCard()
        }.addOnFailureListener() {
            // With the view still active the cards are redrawn first; if dailyTime is still null
            // this brings back the overlay and failure text before the progress bars are hidden
            // below.
            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                refreshDailyCard()
                refreshDailyCrosslateCard()
            }

            // The toast and the view changes need a context and a binding; without them the
            // failure is not shown and also not recorded.
            context ?: return@addOnFailureListener
            _binding ?: return@addOnFailureListener
            binding.dailyProgressBar.visibility = View.GONE
            binding.dailyLoadFailureTv.setText(R.string.fragment_main_daily_load_failure)
            binding.dailyCrosslateProgressBar.visibility = View.GONE
            Toast.makeText(
                requireContext(),
                R.string.error_loading_daily,
                Toast.LENGTH_LONG
            ).show()
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }


    /**
     * Opens the multiplayer entrance dialog, preselecting head-to-head unless another type is
     * given; the tournament play button reuses it.
     */
    fun goToMultiplayer(initialMultiplayerType: MultiplayerType = MultiplayerType.HEAD_TO_HEAD) {
        if (appNavigation.checkIsSignedIn()) {
            // Reached only when checkIsSignedIn returns true, so the current user is asserted
            // non-null here.
            val user = FirebaseAuth.getInstance().currentUser!!
            MultiplayerEntranceDialog.newInstance(
                user.uid,
                NewPrefsUtil.getUsername(user),
                initialMultiplayerType
            )
                .show(childFragmentManager, "multiplayer_entrance_dialog")
        }
    }

    /**
     * Called both by the host and from this fragment's own lifecycle; it reads binding directly,
     * so it must only run while the view exists.
     */
    override fun updateProUserUi(isProUser: Boolean) {
        binding.proUserBtn.visibility = if (isProUser) View.GONE else View.VISIBLE
    }


    /**
     * The timer and the last fetched tournament live across view recreations, while the views they
     * update do not.
     */
    private var tournamentTimer: Timer? = null
    private var tournamentInfo: TournamentInfo? = null

    /**
     * Holds the time of the last request in milliseconds; 0 means the next call always fetches.
     */
    private var lastTimeFetchedTournament = 0L
    private fun fetchTournament() {
        val now = System.currentTimeMillis()
        // Requests are throttled to one per two minutes; inside that window the cached tournament,
        // if any, is shown again without a network call.
        if (now - lastTimeFetchedTournament < TimeUnit.MINUTES.toMillis(2L)) {
            tournamentInfo?.let { updateTournamentUi() }
            return
        }
        lastTimeFetchedTournament = now

        // The callable's result is mapped to its data payload. Both listeners are registered with
        // the activity, so they are removed when it stops instead of firing into a stopped screen.
        FirebaseFunctions.getInstance("europe-west1")
            .getHttpsCallable("getCurrentTournament").call().continueWith() {
                return@continueWith it.result.getData()
            }.addOnSuccessListener(requireActivity()) { result ->
                (result as Map<*, *>).ifEmpty { return@addOnSuccessListener }
                // The untyped map is turned into JSON and parsed back, giving a TournamentInfo
                // from the field names. An empty map is ignored and leaves any earlier tournament
                // in place.
                tournamentInfo =
                    Gson().fromJson(Gson().toJson(result), TournamentInfo::class.java)
                _binding ?: return@addOnSuccessListener
                updateTournamentUi()
            }.addOnFailureListener(requireActivity()) {
                // On failure the card is hidden, but only if a view exists.
                _binding?.tournamentCard?.visibility = View.GONE
            }
    }

    /**
     * Fills the tournament card from tournamentInfo, which must already be set, then restarts the
     * countdown timer.
     */
    private fun updateTournamentUi() {
        binding.tournamentCard.visibility = View.VISIBLE
        binding.tournamentTitleTv.text = tournamentInfo!!.title
        binding.tournamentSubtitleTv.text = tournamentInfo!!.subTitle
        // Each bullet gets a "- " prefix and bullets are joined with newlines, so ["a", "b"]
        // becomes "- a\n- b".
        binding.tournamentBulletsTv.text =
            tournamentInfo!!.bullets.map { "- $it" }.toTypedArray().joinToString("\n")
        // The prize image is loaded from a Firebase Storage path through Glide, with a placeholder
        // image as the thumbnail while it loads; exceptions thrown while setting up the load are
        // logged to Crashlytics and the rest of the card still updates.
        try {
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.reference
            val pathReference = storageRef.child(tournamentInfo!!.imagePath)

            Glide.with(requireContext())
                .load(pathReference)
                .thumbnail(
                    Glide.with(requireContext()).load(R.drawable.loading_image)
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.tournamentPrizeIv)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance()
                .log("E/TAG: Couldn't load image named: " + tournamentInfo!!.imagePath)
        }

        // Finished tournaments offer only the leaderboard, running ones offer both leaderboard and
        // play, and upcoming ones offer neither.
        if (tournamentInfo!!.didFinish) {
            binding.tournamentLeaderboardBtn.visibility = View.VISIBLE
            binding.tournamentPlayBtn.visibility = View.GONE
        } else if (tournamentInfo!!.didStart) {
            binding.tournamentLeaderboardBtn.visibility = View.VISIBLE
            binding.tournamentPlayBtn.visibility = View.VISIBLE
        } else {
            binding.tournamentLeaderboardBtn.visibility = View.GONE
            binding.tournamentPlayBtn.visibility = View.GONE
        }
        // Starting the timer from here means each UI refresh replaces any existing timer rather
        // than adding another.
        startTournamentTimer()
    }

    /**
     * Chooses which countdown to show from the tournament state; it runs on the main thread from
     * the timer task and returns early if the fragment or view is gone.
     */
    private fun updateTournamentTimeTv() {
        context ?: return
        tournamentInfo ?: return
        _binding ?: return

        try {
            // The pattern expects times with a numeric zone offset such as +0000; a string that
            // cannot be parsed is caught below and leaves the timer text unchanged.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            if (tournamentInfo!!.didFinish) {
                binding.tournamentTimerTv.text =
                    getString(R.string.tournament_timer_tv_ended)
                // Once the tournament has ended there is nothing to count, so the per-second ticks
                // stop here.
                stopTournamentTimer()
            } else if (tournamentInfo!!.didStart) {
                // While running, the countdown targets the end time; before the start it targets
                // the start time.
                val endTime = simpleDateFormat.parse(tournamentInfo!!.endTime)!!
                updateTournamentTimeTv(
                    R.string.tournament_timer_tv_during,
                    endTime.getTime() - Date().getTime()
                )
            } else {
                val startTime =
                    simpleDateFormat.parse(tournamentInfo!!.startTime)!!
                updateTournamentTimeTv(
                    R.string.tournament_timer_tv_start,
                    startTime.getTime() - Date().getTime()
                )
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Formats a remaining time as hours, minutes and seconds into the given string resource.
     */
    private fun updateTournamentTimeTv(@StringRes resourceId: Int, millisUntil: Long) {
        // A negative value means the start or end has passed. The throttle is reset and the
        // tournament is fetched again, so the new state comes from the server rather than the
        // stale cached flags.
        if (millisUntil < 0L) {
            startTournamentTimer()
            lastTimeFetchedTournament = 0L
            fetchTournament()
            return
        }
        // Each unit is taken from what remains after the larger ones: 3,725,000 ms gives 1 hour,
        // then 125,000 ms gives 2 minutes, then 5,000 ms gives 5 seconds.
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntil)
        val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(
            millisUntil - TimeUnit.HOURS.toMillis(hours)
        )
        val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(
            millisUntil - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(
                minutes
            )
        )

        binding.tournamentTimerTv.text = getString(
            resourceId, hours, minutes, seconds
        )
    }

    /**
     * Cancels any previous timer before creating one, so at most one timer ticks at a time.
     */
    private fun startTournamentTimer() {
        tournamentTimer?.cancel()
        tournamentTimer = Timer()
        // The first tick runs immediately and then every 1000 ms on the timer's own background
        // thread.
        tournamentTimer!!.scheduleAtFixedRate(TournamentTimerTask(), 0, 1000)
    }

    private fun stopTournamentTimer() {
        tournamentTimer?.cancel()
    }

    /**
     * Timer tasks run off the main thread, so each tick hops to the UI thread before touching
     * views.
     */
    private inner class TournamentTimerTask(): TimerTask() {
        override fun run() {
            activity?.let { act ->
                context?.let {
                    // The activity and context checks guard requireActivity, which would throw
                    // once the fragment is detached.
                    requireActivity().runOnUiThread {
                        // The countdown updates only while the activity is at least resumed; ticks
                        // while it is paused are skipped, so the tournament refetch also waits.
                        if ((activity as? MainActivity)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
                            updateTournamentTimeTv()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared click handler for the tournament card and its three buttons.
     */
    private fun onTournamentViewClicked(v: View) {
        when (v.id) {
            R.id.tournament_card -> onTournamentCardClicked()
            R.id.tournament_info_btn -> onTournamentInfoClicked()
            R.id.tournament_leaderboard_btn -> onTournamentLeaderboardClicked()
            R.id.tournament_play_btn -> onTournamentPlayClicked()
        }
    }

    private fun onTournamentPlayClicked() {
        goToMultiplayer()
    }

    private fun onTournamentLeaderboardClicked() {
        TournamentLeaderboardsDialog.newInstance(tournamentInfo!!)
            .show(childFragmentManager, "dialog")
    }

    private fun onTournamentInfoClicked() {
        TournamentInfoDialog.newInstance(tournamentInfo!!)
            .show(childFragmentManager, "dialog")
    }

    /**
     * Tapping the card before the start or after the end opens the info dialog; during the
     * tournament it goes to multiplayer. This and the two dialog handlers assert that a tournament
     * has been loaded.
     */
    private fun onTournamentCardClicked() {
        if (tournamentInfo!!.didFinish || !tournamentInfo!!.didStart) {
            onTournamentInfoClicked()
        } else {
            onTournamentPlayClicked()
        }
    }

    companion object {
        /**
         * TAG is available for callers that register this fragment under a tag.
         */
        const val TAG = "Main Fragment Tag"

        fun newInstance(): MainFragment = MainFragment()
    }

    /**
     * Called by the host when a new daily time arrives and by this fragment after its own fetch.
     * It writes the date and time-left labels on both daily cards through _binding, so it does
     * nothing to views when none exist.
     */
    override fun onDailyTimeUpdated(dailyTime: DailyTime) {
        // The label shows date, while navigation and the daily-progress check use curDate.
        val curDate = dailyTime.date
        val timeLeftStr = dailyTime.timeLeft

        _binding?.dailyTimeTv?.text = curDate
        _binding?.dailyTimeLeftTv?.text = timeLeftStr
        _binding?.timeResetIv?.visibility = View.VISIBLE

        _binding?.dailyCrosslateTimeTv?.text = curDate
        _binding?.dailyCrosslateTimeLeftTv?.text = timeLeftStr
        _binding?.crosslateTimeResetIv?.visibility = View.VISIBLE

        // A daily tasks dialog that is open and visible receives the same update, so its countdown
        // matches the cards.
        val dailyTasksDialog = childFragmentManager.findFragmentByTag("daily_tasks_dialog")
        if (dailyTasksDialog is DailyTimeCallback && dailyTasksDialog.isVisible) {
            dailyTasksDialog.onDailyTimeUpdated(dailyTime)
        }
    }
}
