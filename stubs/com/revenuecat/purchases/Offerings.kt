// Stand-in for RevenueCat's Offerings, Offering and Package (see Purchases.kt).
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct

class Offerings(val current: Offering?, val all: Map<String, Offering>) {
    operator fun get(identifier: String): Offering? = all[identifier]
}

class Offering(val availablePackages: List<Package>)

class Package(val product: StoreProduct)
