// Stand-in for RevenueCat's PurchasesError (see Purchases.kt).
package com.revenuecat.purchases

/**
 * Message only; RevenueCat's PurchasesError also carries an error code.
 */
class PurchasesError(val message: String)
