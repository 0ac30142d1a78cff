/*
 * Forms the base of the end-of-game dialog, which shows the coins earned, a body text, the play
 * time, home, share and next buttons, and a rewarded-ad button that adds coins. Subclasses supply
 * the body, the share text and link, the coin amount, the time and the next-game action. In
 * onAttach the host activity provides navigation, the rewarded-ad provider and the pro status.
 * onCreateView registers the dialog as the ad listener, and the provider then drives loaded,
 * closed and reward. onDestroyView clears the binding and the listener.
 */
package com.melleria.crosswordsheb.view.dialogs.gamefinished

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.ads.RewardForWatchingListener
import com.melleria.crosswordsheb.ads.RewardForWatchingProvider
import com.melleria.crosswordsheb.databinding.DialogGameFinishedBinding
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.activities.ProUserProvider
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class AbstractGameFinishedDialog : DialogFragment(), RewardForWatchingListener {

    /**
     * This is read once at attach time. Pro users get double the base coins, both in the displayed
     * count and in the ad reward.
     */
    protected var isProUser = false

    protected lateinit var appNavigation: AppNavigation
    /**
     * onCreateView uses this field without a check, so the host must implement
     * RewardForWatchingProvider.
     */
    private lateinit var rewardProvider: RewardForWatchingProvider

    /**
     * The binding is valid only between onCreateView and onDestroyView. Ad callbacks use _binding
     * with safe calls because they can arrive after the view is gone.
     */
    private var _binding: DialogGameFinishedBinding? = null
    private val binding: DialogGameFinishedBinding
        get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppNavigation) {
            appNavigation = context
        }
        if (context is RewardForWatchingProvider) {
            rewardProvider = context
        }
        if (context is ProUserProvider) {
            isProUser = context.isProUser()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside does not close the dialog; the back button still cancels it.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = DialogGameFinishedBinding.inflate(inflater, container, false)

        // For example, a base of 10 coins shows "+20" to a pro user and "+10" to everyone else.
        val totalCoins = coinsPerGameFinished.let {
            if (isProUser) {
                it*2
            } else it
        }
        binding.coinsCountTv.text = String.format(Locale.ENGLISH, "+%d", totalCoins)

        binding.bodyTv.text = getBody()

        updateGameTimeTv(binding.finishedTimeTv, gameTime)

        binding.dialogHomeButton.setOnClickListener {
            this.dismiss()
            appNavigation.onBackPressed()
        }

        binding.dialogShareButton.setOnClickListener {
            share()
        }

        binding.dialogNextButton.setOnClickListener {
            val localLastTimeClicked = System.currentTimeMillis()
            // Next clicks within 1000 ms of the last accepted click are ignored. Only accepted
            // clicks update the timestamp, and its initial 0 lets the first click through.
            if (localLastTimeClicked - lastTimeNextGameClicked < TimeUnit.SECONDS.toMillis(1)) {
                return@setOnClickListener
            }
            lastTimeNextGameClicked = localLastTimeClicked

            onNextGameBtnClicked()
        }

        // When an ad is already loaded, the button is shown at once; otherwise a load is
        // requested. In the shown code, the button becomes visible only through loaded().
        if (rewardProvider.isAdLoaded()) {
            loaded()
        } else {
            rewardProvider.loadRewardedVideoAd()
        }

        rewardProvider.setListener(this)
        binding.multiplyBtn.setOnClickListener {
            rewardProvider.showAd()
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding keeps no view references after the view is destroyed. Clearing the
        // listener stops ad callbacks from reaching this fragment.
        _binding = null
        super.onDestroyView()
        rewardProvider.clearListener()
    }

    abstract fun getBody(): String

    abstract fun onNextGameBtnClicked()

    abstract fun getShareBody(): String

    abstract val shareLink: String

    abstract val coinsPerGameFinished: Int

    abstract val gameTime: Long

    private fun share() {
        // The parsed Uri is appended through its string form, after the subclass share text and a
        // newline.
        val sharedLink: Uri = Uri.parse(shareLink)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "${getShareBody()}\n$sharedLink"
        )

        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.CONTENT_TYPE,
            "game_finished"
        )
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_ID,
            shareLink
        )
        // An analytics share event with the content type and the link as item id is logged before
        // the chooser opens.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SHARE, bundle)

        appNavigation.share(Intent.createChooser(shareIntent, "התשחץ שלי"))
    }

    /**
     * Example: 3,725,000 ms gives 1 hour; the remaining 125,000 ms gives 2 minutes; and the
     * remaining 5,000 ms gives 5 seconds. Each nonzero part follows the label with its unit word,
     * and a comma goes between parts. Zero parts are left out, and a time of 0 hides the view.
     * Milliseconds below a second are dropped, so 500 ms shows only the label.
     */
    private fun updateGameTimeTv(timeTv: TextView, gameTime: Long) {
        if (gameTime == 0L) {
            timeTv.visibility = View.GONE
            return
        }
        val hours = TimeUnit.MILLISECONDS.toHours(gameTime)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(gameTime - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(
            gameTime - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(
                minutes
            )
        )

        val time = StringBuilder("זמן:")
        if (hours > 0) {
            time.append(" ")
                .append(hours)
                .append(" שעות")
        }
        if (minutes > 0) {
            if (hours > 0) time.append(",")
            time.append(" ")
                .append(minutes)
                .append(" דקות")
        }
        if (seconds > 0) {
            if (minutes > 0 || hours > 0) time.append(",")
            time.append(" ")
                .append(seconds)
                .append(" שניות")
        }
        timeTv.text = time.toString()
    }

    override fun loaded() {
        _binding?.multiplyBtn?.visibility = View.VISIBLE
        // The button pulses up to 1.4 times its size over 700 ms and back to 1.0 over another 700
        // ms. The end action checks the binding again, in case the view was destroyed in between.
        _binding?.multiplyBtn?.animate()
            ?.scaleX(1.4f)
            ?.scaleY(1.4f)
            ?.setDuration(700)
            ?.withEndAction {
                _binding?.multiplyBtn?.animate()
                    ?.scaleX(1.0f)
                    ?.scaleY(1.0f)
                    ?.setDuration(700)
                    ?.start()
            }
            ?.start()
    }

    /**
     * Only reward() sets this flag. If an ad closes without a reward, the listener stays
     * registered, so a later loaded() can show the button again.
     */
    private var didReward: Boolean = false

    override fun closed() {
        _binding?.multiplyBtn?.visibility = View.GONE
        if (didReward) {
            rewardProvider.clearListener()
        }
    }

    /**
     * The base amount, doubled for pro users, is added to the account, and the label shows twice
     * that amount. For example, a base of 10 for a non-pro user adds 10 and shows "+20".
     */
    override fun reward() {
        didReward = true
        val totalCoins = coinsPerGameFinished.let {
            if (isProUser) {
                it*2
            } else it
        }
        appNavigation.addCoins(totalCoins)
        _binding?.coinsCountTv?.text = String.format(Locale.ENGLISH, "+%d", totalCoins*2)
    }

    /**
     * Holds the time of the last accepted Next click and is used by the one-second debounce in
     * onCreateView.
     */
    private var lastTimeNextGameClicked: Long = 0
}
