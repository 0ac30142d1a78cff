// Stand-in for RevenueCat's Purchases (com.revenuecat.purchases:purchases; no store is reachable
// here). It lists a "coins" offering and a current subscription offering, but answers unpaid: no
// entitlement, no purchased product, and every purchase ends in a "not allowed" error. Only a
// test sets paidForTest. Callbacks arrive on the main thread.
package com.revenuecat.purchases

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import org.json.JSONObject

class Purchases private constructor() {

    /**
     * Test hook, never set by the app: while true the stand-in answers paid, i.e. the "pro"
     * entitlement is active and purchases succeed (the bought product ids are then listed).
     */
    var paidForTest = false

    private val purchasedProductIds = mutableSetOf<String>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The id is ignored here; RevenueCat would switch the app user and reload customer info.
     */
    fun logIn(newAppUserID: String) {}

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) {
        mainHandler.post { callback.onReceived(customerInfo()) }
    }

    fun getOfferings(callback: ReceiveOfferingsCallback) {
        // This stub never calls onError; RevenueCat calls it when offerings cannot be fetched.
        mainHandler.post { callback.onReceived(OFFERINGS) }
    }

    fun purchase(purchaseParams: PurchaseParams, callback: PurchaseCallback) {
        purchaseProduct(purchaseParams.activity, purchaseParams.storeProduct, callback)
    }

    fun purchaseProduct(activity: Activity, storeProduct: StoreProduct, callback: PurchaseCallback) {
        mainHandler.post {
            if (paidForTest) {
                purchasedProductIds.add(storeProduct.id)
                val originalJson = JSONObject().put("productId", storeProduct.id).put("quantity", 1)
                callback.onCompleted(StoreTransaction(listOf(storeProduct.id), originalJson), customerInfo())
            } else {
                callback.onError(
                    PurchasesError("The device or user is not allowed to make the purchase."),
                    false
                )
            }
        }
    }

    private fun customerInfo() = CustomerInfo(
        EntitlementInfos(if (paidForTest) mapOf("pro" to EntitlementInfo(true)) else emptyMap()),
        purchasedProductIds.toSet()
    )

    companion object {
        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance."
            )

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases().also { instance = it }

        // Coin products carry their coin count in the id (CoinsPurchaseFragment reads the digits).
        private fun coins(count: Int, formatted: String, amountMicros: Long) = Package(
            StoreProduct("coins_$count", "$count מטבעות (התשחץ שלי)", Price(formatted, amountMicros, "ILS"), null)
        )

        private fun subscription(id: String, title: String, formatted: String, amountMicros: Long, iso8601: String) =
            Package(StoreProduct(id, title, Price(formatted, amountMicros, "ILS"), Period(iso8601)))

        private val OFFERINGS: Offerings = run {
            val coinsOffering = Offering(
                listOf(
                    coins(100, "₪4.90", 4_900_000),
                    coins(500, "₪14.90", 14_900_000),
                    coins(1200, "₪29.90", 29_900_000),
                    coins(3000, "₪59.90", 59_900_000)
                )
            )
            val proOffering = Offering(
                listOf(
                    subscription("pro_monthly", "מנוי חודשי", "₪14.90", 14_900_000, "P1M"),
                    subscription("pro_quarterly", "מנוי רבעוני", "₪34.90", 34_900_000, "P3M"),
                    subscription("pro_yearly", "מנוי שנתי", "₪99.90", 99_900_000, "P1Y")
                )
            )
            Offerings(proOffering, mapOf("coins" to coinsOffering, "default" to proOffering))
        }
    }
}
