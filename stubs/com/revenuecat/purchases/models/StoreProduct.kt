// Stand-in for RevenueCat's StoreProduct, Price and Period (see ../Purchases.kt).
package com.revenuecat.purchases.models

class StoreProduct(val id: String, val title: String, val price: Price, val period: Period?)

data class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

data class Period(val iso8601: String)
