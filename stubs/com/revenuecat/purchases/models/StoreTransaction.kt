// Stand-in for RevenueCat's StoreTransaction (see ../Purchases.kt).
package com.revenuecat.purchases.models

import org.json.JSONObject

class StoreTransaction(val productIds: List<String>, val originalJson: JSONObject)
