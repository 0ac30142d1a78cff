/*
 * Holds the product ID strings used for in-app purchases.
 */
package com.melleria.crosswordsheb.billing

object BillingConstants {
    const val SKU_REMOVE_ADS = "remove_ads"
    const val SKU_REMOVE_ADS_DISCOUNT = "remove_ads_discount"
    const val SKU_CHALLENGING_CROSSWORDS = "challenging_crosswords"
}
