/*
 * Contract a billing component implements to report whether ad removal was bought.
 */
package com.melleria.crosswordsheb.billing

interface BillingProvider {
    fun didBuyRemoveAds(): Boolean
}
