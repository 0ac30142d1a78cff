// Stand-in for RevenueCat's CustomerInfo, EntitlementInfos and EntitlementInfo (see Purchases.kt).
package com.revenuecat.purchases

class CustomerInfo(val entitlements: EntitlementInfos, val allPurchasedProductIds: Set<String>)

class EntitlementInfos(val all: Map<String, EntitlementInfo>)

class EntitlementInfo(val isActive: Boolean)
