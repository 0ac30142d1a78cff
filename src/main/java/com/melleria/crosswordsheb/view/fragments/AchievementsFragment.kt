/*
 * Shows the achievements in a list and handles two kinds of taps on them. A row tap on a social
 * achievement opens that social page and advances the achievement's progress. A claim tap turns
 * the reward into coins, replays the row's star, bursts coins from the row's reward icon and backs
 * the achievement up for a signed-in user. The host activity supplies navigation and achievement
 * data in onAttach, which must run before onCreateView reads achievementsProvider. onResume
 * re-reads the coin total and rebinds every row.
 */
package com.melleria.crosswordsheb.view.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.achievements.AchievementTypeEnum
import com.melleria.crosswordsheb.achievements.AchievementsProvider
import com.melleria.crosswordsheb.backup.BackupManager
import com.melleria.crosswordsheb.databinding.FragmentAchievementsBinding
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.util.SocialLinks
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.fragments.providers.CoinsViewProvider
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener
import com.melleria.crosswordsheb.view.recyclerview.adapters.AchievementAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.plattysoft.leonids.ParticleSystem

import java.util.Locale

class AchievementsFragment : Fragment(), CoinsViewProvider {

    companion object {
        const val TAG = "MissionsFragment"

        fun newInstance() = AchievementsFragment()
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView. The binding getter throws
     * outside that window, so callbacks that can outlive the view read _binding instead.
     */
    private var _binding: FragmentAchievementsBinding? = null
    private val binding get() = _binding!!

    override val coinsView: TextView get() {
        return binding.cardCoinsView.coinsCountTv
    }

    /**
     * Both are set in onAttach only when the host implements the interface; otherwise their first
     * use throws UninitializedPropertyAccessException.
     */
    private lateinit var appNavigation: AppNavigation
    private lateinit var achievementsProvider: AchievementsProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAchievementsBinding.inflate(inflater, container, false)

        val missionsRecyclerView = binding.achievementsList

        missionsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.achievementsList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        // The adapter and both listeners index the same manager list, so a list position means the
        // same achievement everywhere.
        val items = achievementsProvider.achievementsManager.achievements
        val achievementClickListener = AchievementClickListener()
        missionsRecyclerView.adapter =
            AchievementAdapter(items, achievementClickListener, ClaimClickListener())

        return binding.root
    }

    /**
     * Only the four social types react to a row tap; each opens its link and then advances
     * progress by 1. Any other type ignores the tap.
     */
    private inner class AchievementClickListener : ItemClickListener<Int> {
        override fun itemClicked(position: Int) {
            val clicked = achievementsProvider.achievementsManager.achievements[position]

            when (clicked.type) {
                AchievementTypeEnum.YOUTUBE -> {
                    SocialLinks.openYoutube(requireContext())
                    clicked.progress(
                        requireContext(),
                        achievementsProvider,
                        1
                    )
                }
                AchievementTypeEnum.FACEBOOK -> {
                    SocialLinks.openFacebook(requireContext())
                    clicked.progress(
                        requireContext(),
                        achievementsProvider,
                        1
                    )
                }
                AchievementTypeEnum.INSTAGRAM -> {
                    SocialLinks.openInstagram(requireContext())
                    clicked.progress(
                        requireContext(),
                        achievementsProvider,
                        1
                    )
                }
                AchievementTypeEnum.TIKTOK -> {
                    SocialLinks.openTiktok(requireContext())
                    clicked.progress(
                        requireContext(),
                        achievementsProvider,
                        1
                    )
                }
                else -> return
            }
        }
    }

    private inner class ClaimClickListener : ItemClickListener<Int> {
        /**
         * Taps closer than 1000 ms to the last accepted one are dropped, and a dropped tap does
         * not move lastClickTime. For taps at 5000, 5600 and 6100 ms, the second is dropped (600
         * ms) and the third passes (1100 ms after 5000).
         */
        private var lastClickTime: Long = 0

        override fun itemClicked(item: Int) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            if (elapsedRealtime - lastClickTime < 1000) {
                return
            }
            lastClickTime = elapsedRealtime
            val clicked = achievementsProvider.achievementsManager.achievements[item]

            // The returned reward is the number of coins credited through addCoins.
            val reward = clicked.claimCurrentReward(requireContext())
            addCoins(reward)

            // Payload lets the adapter rebind the item partially
            binding.achievementsList.adapter!!.notifyItemChanged(
                item,
                AchievementAdapter.ANIMATE_STAR_PAYLOAD
            )

            // The drawable is cast to BitmapDrawable so its bitmap can be scaled for the
            // particles.
            val drawable = resources.getDrawable(R.drawable.gold_coin) as BitmapDrawable?

            val starSize = 50
            // Up to 50 coin particles of 50x50 px live 2000 ms each. They leave at angles of 255
            // to 285 degrees, which is upward on screen, are pulled toward 90 degrees (down) and
            // fade over their last 1000 ms. oneShot emits 50 of them from the claimed row's
            // reward_iv.
            ParticleSystem(activity, 50, Bitmap.createScaledBitmap(drawable!!.bitmap,starSize,starSize,false), 2000)
                .setSpeedModuleAndAngleRange(0.15f, 0.45f, 255, 285)
                .setRotationSpeedRange(200f, 300f)
                .setAcceleration(0.0005f, 90)
                .setFadeOut(1000)
                .oneShot(
                    binding.achievementsList.layoutManager!!.findViewByPosition(item)!!
                        .findViewById(
                            R.id.reward_iv
                        ), 50
                )

            val user = FirebaseAuth.getInstance().currentUser

            // Backup runs only for a signed-in user; otherwise the claim stays local.
            if (user != null) {
                BackupManager().updateAchievement(user, clicked)
            }
            // Recomputed after the claim so the badge reflects one fewer claimable reward.
            achievementsProvider.calculateAchievementsBadgeCount()
        }
    }

    override fun onDestroyView() {
        // Clearing the binding before super lets the views be collected once the view is
        // destroyed, while the fragment itself may live on.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        appNavigation.showBottomBar()
        // Rows and coins are refreshed on every resume, so progress made while away, such as after
        // a social link, shows up.
        refreshView()
        // Guards against the fragment being detached before the analytics call.
        if (context != null && activity != null) {
            FirebaseAnalytics.getInstance(requireContext())
                .setCurrentScreen(requireActivity(), "AchievementsFragment", null)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppNavigation) {
            appNavigation = context
        }
        if (context is AchievementsProvider) {
            achievementsProvider = context
        }
    }

    fun refreshView() {
        coinsView.text = getString(R.string.num, NewPrefsUtil.getNumOfCoins(requireContext()))
        // A full rebind is used because any achievement may have changed.
        binding.achievementsList.adapter?.notifyDataSetChanged()
    }

    fun addCoins(coins: Int) {
        if (context != null) {
            // Coins are stored in preferences first, so the end action below reads the new total.
            NewPrefsUtil.increaseNumOfCoins(requireContext(), coins)

            val bundle = Bundle()
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, coins.toDouble())
            bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins")
            FirebaseAnalytics.getInstance(requireContext()).logEvent("earn_virtual_currency", bundle)

            // The counter scales to 1.2 and then back to 1. The end action re-reads _binding
            // because the view may be destroyed before the first animation ends, and it skips the
            // update if so.
            coinsView.animate().scaleX(1.2f).scaleY(1.2f).withEndAction {
                val coinsView = _binding?.cardCoinsView?.coinsCountTv ?: return@withEndAction
                coinsView.text = String.format(
                    Locale.getDefault(),
                    "%d",
                    NewPrefsUtil.getNumOfCoins(coinsView.context)
                )
                coinsView.animate().scaleX(1f).scaleY(1f).start()
            }.start()
        }
    }
}
