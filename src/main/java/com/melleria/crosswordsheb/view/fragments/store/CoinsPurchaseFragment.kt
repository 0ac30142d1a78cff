/*
 * Lists the products of the "coins" offering in a horizontal list, cheapest first, and buys the
 * tapped one through the shared RevenueCat Purchases instance. After a successful purchase, the
 * coin total is worked out from the digits in the first product id, multiplied by the transaction
 * quantity, and saved through NewPrefsUtil. The total is then sent to the parent as a fragment
 * result and logged to Firebase Analytics, and the quantity goes to the achievements manager when
 * the host is MainActivity. The binding exists only between onCreateView and onDestroyView, so
 * async callbacks reach it through the nullable field.
 */
package com.melleria.crosswordsheb.view.fragments.store

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentCoinsPurchaseBinding
import com.melleria.crosswordsheb.util.ItemClickSupport
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.recyclerview.adapters.PurchasesAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import java.util.Locale

class CoinsPurchaseFragment : Fragment() {

    /**
     * Non-null only while the view exists; the binding getter throws outside that window, so
     * purchase and offering callbacks read _binding with safe calls instead.
     */
    private var _binding: FragmentCoinsPurchaseBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCoinsPurchaseBinding.inflate(inflater, container, false)

        // The spinner is hidden only on the success path when a "coins" offering exists, so
        // otherwise it stays visible.
        binding.loadingProgressBar.visibility = View.VISIBLE
        val coinsRecyclerView = binding.coinsRecyclerView
        coinsRecyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        coinsRecyclerView.layoutManager = layoutManager

        Purchases.sharedInstance.getOfferingsWith(
            onSuccess = { offerings ->
                val offering = offerings["coins"] // The identifier of the offering
                if (offering != null) {
                    val packages = offering.availablePackages
                    _binding?.coinsRecyclerView?.apply {
                        // Products are sorted ascending by price in micros, so position 0 is the
                        // cheapest.
                        adapter = PurchasesAdapter(packages.map { it.product }.sortedBy { it.price.amountMicros })
                    }
                    _binding?.loadingProgressBar?.visibility = View.GONE
                }
            }
        )

        val coinsRecyclerView1 = binding.coinsRecyclerView
        // This local lives in the listener closure and is shared by every click. With a tap at
        // 10000 ms and another at 11500 ms, the second is dropped because 1500 < 2000. A tap at
        // 12000 ms would go through.
        var lastClickTime: Long = 0
        ItemClickSupport.addTo(coinsRecyclerView1).setOnItemClickListener(object :
            ItemClickSupport.OnItemClickListener {
            override fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View) {
                // Before the offerings load there is no adapter, so taps do nothing.
                val adapter = _binding?.coinsRecyclerView?.adapter as? PurchasesAdapter ?: return
                val now = SystemClock.elapsedRealtime()
                if (now - lastClickTime < 2000) {
                    return
                }
                lastClickTime = now
                val storeProduct = adapter.getStoreProduct(position)
                activity?.let { activity ->
                    Purchases.sharedInstance.purchaseWith(
                        PurchaseParams.Builder(activity, storeProduct).build(),
                        onError = { error, userCancelled ->
                            context?.let {
                                if (userCancelled) {
                                    Toast.makeText(
                                        requireContext(),
                                        R.string.user_cancelled,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                } else {
                                    Toast.makeText(
                                        requireContext(),
                                        error.message,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                }
                            }
                        },
                        onSuccess = { transaction, _ ->
                            transaction?.let {
                                // Digits are stripped out of the product id, so an id like
                                // "coins_500" yields 500.
                                val coinsAmountInProduct = it.productIds.firstOrNull()
                                    ?.filter { c -> c.isDigit() }
                                    ?.toInt()
                                coinsAmountInProduct?.let { coinsAmount ->
                                    val numOfPurchases =
                                        it.originalJson.get("quantity").toString().toIntOrNull() ?: 1
                                    addCoins(coinsAmount, maxOf(numOfPurchases, 1))
                                }
                            }
                        }
                    )
                }
            }
        })

        return binding.root
    }

    /**
     * Uses requireContext, so it must only run while the fragment is attached.
     */
    private fun addCoins(amount: Int, quantity: Int) {
        val coinsToIncrease = amount * quantity
        NewPrefsUtil.increaseNumOfCoins(requireContext(), coinsToIncrease)
        val result = Bundle()
        result.putInt(COINS_PURCHASE_RESULT_COINS_ADDED, coinsToIncrease)
        // Parents listening for COINS_PURCHASE_RESULT receive the total coins added, not the
        // per-product amount.
        setFragmentResult(COINS_PURCHASE_RESULT, result)
        val params = Bundle()
        params.putDouble(
            FirebaseAnalytics.Param.VALUE,
            coinsToIncrease.toDouble()
        )
        params.putString(
            FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME,
            "coins"
        )
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, params)
        (activity as? MainActivity)?.achievementsManager?.purchasedCoins(
            requireContext(),
            quantity
        )
    }

    companion object {
        fun newInstance(): CoinsPurchaseFragment {
            return CoinsPurchaseFragment()
        }

        const val COINS_PURCHASE_RESULT = "COINS_PURCHASE_RESULT"
        const val COINS_PURCHASE_RESULT_COINS_ADDED = "COINS_PURCHASE_RESULT_COINS_ADDED"

        /**
         * Reads the stored total at call time, scales the label up to 1.4 over 700 ms, swaps in
         * the number at the peak, then shrinks it back over another 700 ms.
         */
        fun refreshCoinsView(context: Context, coinsView: TextView) {
            val currentAmount = NewPrefsUtil.getNumOfCoins(context)
            coinsView.animate()
                .setDuration(700).scaleX(1.4f).scaleY(1.4f)
                .withEndAction {
                    coinsView.text = String.format(Locale.getDefault(), "%d", currentAmount)
                    coinsView.animate().setDuration(700).scaleX(1f).scaleY(1f).start()
                }
                .start()
        }

        const val TAG = "Coins Purchase Fragment Tag"
    }

    override fun onDestroyView() {
        // Clearing the binding before super drops view references, so late callbacks find null and
        // skip their UI updates.
        _binding = null
        super.onDestroyView()
    }
}
