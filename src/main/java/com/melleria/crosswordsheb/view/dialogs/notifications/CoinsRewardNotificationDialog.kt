/*
 * Shows a coin reward with a title, body and claim button, and credits the coins to the host when
 * the user claims them. newInstance packs the values into the fragment arguments. onCreate reads
 * them back and fills in resource defaults for a missing title or body. onCreateView binds the
 * texts and wires the claim button. The host reference comes from onAttach, which the fragment
 * lifecycle runs before onCreate and onCreateView.
 */
package com.melleria.crosswordsheb.view.dialogs.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogCoinsRewardBinding
import com.melleria.crosswordsheb.view.activities.AppNavigation

class CoinsRewardNotificationDialog : DialogFragment() {

    private lateinit var appNavigation: AppNavigation
    private lateinit var title: String
    private lateinit var body: String
    private var coins: Int = 0

    companion object {
        private const val TITLE_ARG = "title_arg"
        private const val BODY_ARG = "body_arg"
        private const val COINS_ARG = "coins_arg"
        fun newInstance(title: String?, body: String?, coins: Int): CoinsRewardNotificationDialog {
            val fragment = CoinsRewardNotificationDialog()
            val bundle = Bundle()
            bundle.putString(TITLE_ARG, title)
            bundle.putString(BODY_ARG, body)
            bundle.putInt(COINS_ARG, coins)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = requireArguments().getString(TITLE_ARG) ?: getString(R.string.dialog_coins_reward_default_title)
        // Coins are read before body because the default body text is formatted with the coin
        // count, e.g. 50 coins gives the default body string filled with 50.
        coins = requireArguments().getInt(COINS_ARG)
        body = requireArguments().getString(BODY_ARG) ?: getString(R.string.dialog_coins_reward_default_body, coins)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View?  = DialogCoinsRewardBinding.inflate(inflater, container, false).run {
        titleTv.text = title
        bodyTv.text = body

        claimBtn.setOnClickListener {
            // Credits the coins through the host before closing; appNavigation is assigned only
            // when the attaching context implements AppNavigation.
            appNavigation.addCoins(coins)
            this@CoinsRewardNotificationDialog.dismiss()
        }

        root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? AppNavigation)?.run { appNavigation = this }
    }
}
