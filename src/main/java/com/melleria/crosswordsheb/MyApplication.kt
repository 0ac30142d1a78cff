package com.melleria.crosswordsheb

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.melleria.crosswordsheb.ads.AppOpenAdsManager
import com.melleria.crosswordsheb.ads.InterstitialAdsManager
import com.melleria.crosswordsheb.services.DataServiceApi
import com.melleria.crosswordsheb.services.DataServiceApiImpl
import com.melleria.crosswordsheb.services.services.ChallengingGameService
import com.melleria.crosswordsheb.services.services.CustomGameService
import com.melleria.crosswordsheb.services.services.DailyGameService
import com.melleria.crosswordsheb.services.services.GamePackService
import com.google.android.gms.ads.MobileAds
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration

class MyApplication : Application() {

    /**
     * One DataServiceApiImpl backs every game service below.
     */
    var dataServiceApi: DataServiceApi? = null
        private set
    lateinit var gamePackService: GamePackService
        private set
    lateinit var dailyGameService: DailyGameService
        private set
    lateinit var challengingGameService: ChallengingGameService
        private set
    lateinit var customGameService: CustomGameService
        private set

    var interstitialAdsManager: InterstitialAdsManager? = null
        private set

    override fun onCreate() {
        super.onCreate()
        // Runs before any activity exists, so the first screen already starts in the saved theme.
        applyNightMode()

        // The lateinit services are set only here. Reading one before onCreate throws
        // UninitializedPropertyAccessException.
        val dataServiceApiImpl = DataServiceApiImpl()
        dataServiceApi = dataServiceApiImpl
        gamePackService = dataServiceApiImpl
        dailyGameService = dataServiceApiImpl
        challengingGameService = dataServiceApiImpl
        customGameService = dataServiceApiImpl

        // Purchases must be configured before Purchases.sharedInstance is used anywhere in the
        // app.
        Purchases.configure(PurchasesConfiguration.Builder(this, REVENUECAT_API_KEY).build())

        // MobileAds is initialized before the ad managers are built, so their first requests reach
        // an initialized SDK.
        MobileAds.initialize(this)
        interstitialAdsManager = InterstitialAdsManager(this)
        // Registers itself for the activity and process lifecycles.
        AppOpenAdsManager(this)
    }

    /**
     * True while any of the app's activities is started.
     */
    fun isInForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * The theme setting stores an AppCompatDelegate night mode as a string, as MainActivity reads
     * it when the setting changes.
     */
    private fun applyNightMode() {
        val defValue = getString(R.string.theme_default_value)
        // A missing key already yields defValue. The elvis covers a key stored with a null value.
        val value = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.theme_key), defValue) ?: defValue
        // The string must hold an AppCompatDelegate MODE_NIGHT_ value, e.g. "-1" to follow the
        // system. A non-numeric string throws NumberFormatException here.
        AppCompatDelegate.setDefaultNightMode(value.toInt())
    }

    companion object {
        // RevenueCat's public SDK key of the app; the value here is a placeholder.
        private const val REVENUECAT_API_KEY = "revenuecat_public_sdk_key_placeholder"
    }
}
