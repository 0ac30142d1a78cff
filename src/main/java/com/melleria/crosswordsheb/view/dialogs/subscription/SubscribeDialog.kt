/*
 * Presents the pro subscription offer, loads its products from RevenueCat and runs the purchase of
 * the one the user selects. onCreateView starts two asynchronous lookups, customer info to hide
 * the free trial note and offerings to fill the product list, then wires the close and purchase
 * buttons. The purchase result reports pro status to MainActivity and closes the dialog when pro
 * is active. Firebase Analytics events track the opening, each purchase attempt and each purchase
 * error. The view binding exists only between onCreateView and onDestroyView, so the asynchronous
 * callbacks reach it through the nullable field.
 */
package com.melleria.crosswordsheb.view.dialogs.subscription

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogSubscribeBinding
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.recyclerview.adapters.SubscriptionAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction

class SubscribeDialog : DialogFragment() {

    private var _binding: DialogSubscribeBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so it is only used from code that runs while
     * the view exists.
     */
    private val binding get() = _binding!!
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        fun newInstance(): SubscribeDialog = SubscribeDialog()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Logs the opening of the dialog with the same content type that the later purchase and
        // error events use.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "pro user")
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "open")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogSubscribeBinding.inflate(inflater, container, false)
        // Stays disabled until offerings arrive, so a purchase cannot start before the product
        // list can be filled.
        binding.purchaseBtn.isEnabled = false

        //Hide free trial info if user has already bought pro
        Purchases.sharedInstance.getCustomerInfo(
            object : ReceiveCustomerInfoCallback {
                override fun onError(error: PurchasesError) {}

                override fun onReceived(customerInfo: CustomerInfo) {
                    // Looks in all entitlements, active or not, so any pro entitlement on record
                    // hides the trial text.
                    if (customerInfo.entitlements.all["pro"] != null)
                        _binding?.freeTrialTv?.visibility = View.GONE
                }
            }
        )

        Purchases.sharedInstance.getOfferings(
            object : ReceiveOfferingsCallback {
                override fun onReceived(offerings: Offerings) {
                    _binding?.purchaseBtn?.isEnabled = true
                    // Packages are sorted by price in micros, ascending, e.g. 990000 before
                    // 4990000, so the cheapest product is listed first.
                    offerings.current?.availablePackages?.takeIf { it.isNotEmpty() }
                        ?.let { packages ->
                            val products = packages
                                .sortedBy { it.product.price.amountMicros }
                                .map { it.product }
                            _binding?.subscriptionsRecyclerView?.adapter =
                                SubscriptionAdapter(products)
                        }
                }

                override fun onError(error: PurchasesError) {
                    // Shows the error and closes only while the fragment has a context and is
                    // resumed, since the callback can arrive after the dialog has gone.
                    if (context == null || !isResumed) return
                    Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
                    dismiss()
                }
            }
        )

        binding.closeBtn.setOnClickListener { dismiss() }

        binding.purchaseBtn.setOnClickListener {
            // Both buttons are disabled first so a second purchase cannot start and the dialog
            // cannot be closed while the store flow runs.
            binding.purchaseBtn.isEnabled = false
            binding.closeBtn.isEnabled = false

            // Returns when the offerings callback set no SubscriptionAdapter, as there is then no
            // product to select.
            if (!(binding.subscriptionsRecyclerView.adapter is SubscriptionAdapter)) return@setOnClickListener

            val productToBuy: StoreProduct = with(binding.subscriptionsRecyclerView) {
                val adapter = adapter as SubscriptionAdapter
                adapter.selectedProduct
            }

            //Track the purchase attempt
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "pro user")
                putString(FirebaseAnalytics.Param.ITEM_ID, productToBuy.id)
                putString("status", "purchase")
            })

            with(Purchases.sharedInstance) {
                purchaseProduct(requireActivity(), productToBuy, object : PurchaseCallback {
                    // On success the pro state goes to MainActivity and only the close button is
                    // re-enabled. The user counts as pro only when the pro entitlement exists and
                    // is active, and only then does the dialog close.
                    override fun onCompleted(
                        storeTransaction: StoreTransaction,
                        customerInfo: CustomerInfo
                    ) {
                        //Check if user has pro
                        val isProUser: Boolean =
                            customerInfo.entitlements.all.containsKey("pro") && customerInfo.entitlements.all["pro"]!!.isActive

                        //Let the activity know whether the user is pro
                        (requireActivity() as? MainActivity)?.setIsProUser(isProUser)

                        //Enable the close button
                        _binding?.closeBtn?.isEnabled = true

                        if (isProUser) dismiss()
                    }

                    // A failure or a user cancellation re-enables both buttons so the user can
                    // retry or close, and a cancellation shows the app's own message instead of
                    // the store error.
                    override fun onError(error: PurchasesError, userCancelled: Boolean) {
                        _binding?.purchaseBtn?.isEnabled = true
                        _binding?.closeBtn?.isEnabled = true

                        // The toast needs an attached fragment because requireContext and
                        // getString throw otherwise.
                        if (context != null && isAdded) {
                            //Show error to user
                            val errorTextToShow =
                                if (userCancelled) getString(R.string.user_cancelled)
                                else error.message
                            Toast.makeText(
                                requireContext(),
                                errorTextToShow,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        //Track the purchase error
                        firebaseAnalytics.logEvent(
                            FirebaseAnalytics.Event.SELECT_CONTENT,
                            Bundle().apply {
                                // The error event repeats the attempt event's fields with status
                                // error and the store's message, so the two can be matched by
                                // product id.
                                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "pro user")
                                putString(FirebaseAnalytics.Param.ITEM_ID, productToBuy.id)
                                putString("status", "error")
                                putString("error", error.message)
                            }
                        )
                    }
                })
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the binding lets pending RevenueCat callbacks see null and skip the destroyed
        // views.
        _binding = null
        super.onDestroyView()
    }
}
