/*
 * Shows the store screen, which holds the coin balance, an embedded coins-purchase child fragment
 * and a button that plays a rewarded video for coins. The host activity supplies the ad provider
 * in onAttach. The fragment registers itself as the provider's listener in onCreateView and
 * onResume, and drops that registration in onStop. The provider's callbacks drive the button:
 * loaded enables it, closed disables it, and reward credits coins, logs an analytics event and
 * animates the balance. The child fragment reports purchases through a fragment result keyed
 * "COINS_PURCHASE_RESULT", and each result refreshes the balance stored in NewPrefsUtil.
 */
package com.melleria.crosswordsheb.view.fragments.store

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.ads.RewardForWatchingListener
import com.melleria.crosswordsheb.ads.RewardForWatchingProvider
import com.melleria.crosswordsheb.databinding.FragmentStoreBinding
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.fragments.providers.CoinsViewProvider
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

class StoreFragment : Fragment(), View.OnClickListener, CoinsViewProvider, RewardForWatchingListener {

    /**
     * Assigned only when the host context implements RewardForWatchingProvider. onCreateView,
     * onResume and onStop all read it, so any other host makes those calls throw.
     */
    private lateinit var rewardForWatchingProvider: RewardForWatchingProvider
    private var _binding: FragmentStoreBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Goes through binding, so it is usable only while the view exists.
     */
    override val coinsView: TextView get() {
        return binding.cardCoinsView.coinsCountTv
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handle when a coins purchase completed and increased coins count to update coins TV
        childFragmentManager.setFragmentResultListener(
            "COINS_PURCHASE_RESULT",
            this
        ) { requestKey, _ ->
            when (requestKey) {
                "COINS_PURCHASE_RESULT" -> context?.let {
                    CoinsPurchaseFragment.refreshCoinsView(
                        it,
                        coinsView
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        childFragmentManager.clearFragmentResultListener("COINS_PURCHASE_RESULT")
    }

    override fun onResume() {
        super.onResume()

        // Re-read on every resume, so coins changed while the screen was hidden show up.
        coinsView.text = getString(R.string.num, NewPrefsUtil.getNumOfCoins(requireContext()))

        // Registered again because onStop cleared the listener.
        rewardForWatchingProvider.setListener(this)

        if (!rewardForWatchingProvider.isAdLoaded()) {
            rewardForWatchingProvider.loadRewardedVideoAd()
        }

        // Analytics
        if (context != null && activity != null) {
            val analytics = FirebaseAnalytics.getInstance(requireContext())
            analytics.setCurrentScreen(requireActivity(), "StoreFragment", null)
        }
    }

    override fun onStop() {
        super.onStop()
        rewardForWatchingProvider.clearListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is RewardForWatchingProvider) {
            rewardForWatchingProvider = context
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentStoreBinding.inflate(inflater, container, false)

        // Runs before any binding access and needs the R.id.coins_purchase_fragment container from
        // the layout just inflated.
        addCoinsPurchaseFragment()

        binding.watchBtn.setOnClickListener(this)

        // CoinsView init
        coinsView.text = getString(R.string.num, NewPrefsUtil.getNumOfCoins(requireContext()))

        // The button starts disabled with a spinner until the provider calls loaded().
        binding.watchBtnProgressBar.visibility = View.VISIBLE
        binding.watchBtn.isEnabled = false
        rewardForWatchingProvider.setListener(this)

        binding.rewardVideoTv.text = getString(R.string.fragment_store_watch_for_coins, NewPrefsUtil.COINS_PER_VIDEO_REWARD)

        return binding.root

    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    // Add CoinsPurchaseFragment as a child fragment
    private fun addCoinsPurchaseFragment() {
        // replace swaps out any fragment already in the container, so recreating the view does not
        // stack copies.
        childFragmentManager.beginTransaction()
            .replace(R.id.coins_purchase_fragment, CoinsPurchaseFragment.newInstance(), "Coins Purchase Fragment Tag")
            .commitAllowingStateLoss()
    }

    private fun addCoinsForWatchingAd() {
        if (context != null) {
            NewPrefsUtil.increaseNumOfCoins(requireContext(), NewPrefsUtil.COINS_PER_VIDEO_REWARD)
            // Read after the increase, so the end action shows the new total.
            val numOfCoins = NewPrefsUtil.getNumOfCoins(requireContext())

            // Log virtual currency earned to Analytics
            val analytics = FirebaseAnalytics.getInstance(requireContext())
            val params = Bundle()
            params.putDouble(FirebaseAnalytics.Param.VALUE, NewPrefsUtil.COINS_PER_VIDEO_REWARD.toDouble())
            params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins")
            analytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, params)

            // Animate the increase
            coinsView.animate().setDuration(700)
                .scaleX(1.4f)
                .scaleY(1.4f)
                .withEndAction {
                    // The view may be destroyed during the first 700 ms, so the view is fetched
                    // again through _binding and the step is skipped if it is gone.
                    val coinsView = _binding?.cardCoinsView?.coinsCountTv ?: return@withEndAction
                    coinsView.text = String.format(Locale.getDefault(), "%d", numOfCoins)
                    coinsView.animate().setDuration(
                        700
                    )
                        .scaleX(1f)
                        .scaleY(1f)
                        .start()
                }.start()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.watch_btn -> showRewardedVideo()
        }
    }

    private fun showRewardedVideo() {
        rewardForWatchingProvider.showAd()
    }

    /**
     * Safe calls, because the provider can call back when no view exists.
     */
    override fun loaded() {
        _binding?.watchBtn?.isEnabled = true
        _binding?.watchBtnProgressBar?.visibility = View.GONE
    }
    /**
     * Returns the button to its initial waiting state until the next loaded().
     */
    override fun closed() {
        _binding?.watchBtnProgressBar?.visibility = View.VISIBLE
        _binding?.watchBtn?.isEnabled = false
    }

    /**
     * Credits coins only on the provider's reward callback, not on closing the ad.
     */
    override fun reward() {
        addCoinsForWatchingAd()
    }

    companion object {

        // Store Fragment Tag
        const val TAG = "Store Fragment Tag"

        fun newInstance(): StoreFragment {
            return StoreFragment()
        }
    }
}
