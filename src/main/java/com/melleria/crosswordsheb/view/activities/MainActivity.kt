/*
 * Hosts the app's single activity. A bottom navigation bar swaps the top-level fragments in the
 * main container, and the AppNavigation methods push game and pack fragments over them on one
 * shared back stack. onCreate sets up remote config, storage retry limits, one-shot preference
 * migrations and the purchase lookup that decides whether a banner ad is shown. onResume re-checks
 * referral counts and daily-winner gifts, at most once per 30 minutes each, refreshes pack counts
 * and registers a receiver for notification broadcasts. Intents from creation and onNewIntent go
 * through dynamic-link and notification checks, and sign-in, rewarded ads, pro state and the daily
 * countdown are kept here for fragments to use.
 */
package com.melleria.crosswordsheb.view.activities

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager

import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.achievements.AchievementTypeEnum
import com.melleria.crosswordsheb.achievements.AchievementsManager
import com.melleria.crosswordsheb.achievements.AchievementsProvider
import com.melleria.crosswordsheb.achievements.Stars
import com.melleria.crosswordsheb.ads.RewardForWatchingListener
import com.melleria.crosswordsheb.ads.RewardForWatchingProvider
import com.melleria.crosswordsheb.backup.BackupManager
import com.melleria.crosswordsheb.billing.BillingProvider
import com.melleria.crosswordsheb.firebase.functions.FunctionsUtil
import com.melleria.crosswordsheb.firebase.notifications.MyFirebaseMessagingService
import com.melleria.crosswordsheb.lifecycle.timer.LifecycleAwareTimer
import com.melleria.crosswordsheb.lifecycle.timer.TimerCallback
import com.melleria.crosswordsheb.model.DailyTime
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.enums.MultiplayerType
import com.melleria.crosswordsheb.model.game.CustomGameMetaData
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.util.NewPrefsUtil.getBoolPref
import com.melleria.crosswordsheb.util.NewPrefsUtil.getCrosslatesPacksCount
import com.melleria.crosswordsheb.util.NewPrefsUtil.getCrosswordsPacksCount
import com.melleria.crosswordsheb.util.NewPrefsUtil.getIntPref
import com.melleria.crosswordsheb.util.NewPrefsUtil.getLastCrosslatePlayed
import com.melleria.crosswordsheb.util.NewPrefsUtil.getLastGamePlayed
import com.melleria.crosswordsheb.util.NewPrefsUtil.getNumOfCoins
import com.melleria.crosswordsheb.util.NewPrefsUtil.getReferringUser
import com.melleria.crosswordsheb.util.NewPrefsUtil.increaseNumOfCoins
import com.melleria.crosswordsheb.util.NewPrefsUtil.setBoolPref
import com.melleria.crosswordsheb.util.NewPrefsUtil.setCrosslatesPacksCount
import com.melleria.crosswordsheb.util.NewPrefsUtil.setCrosswordsPacksCount
import com.melleria.crosswordsheb.util.NewPrefsUtil.setOldCrosslatesPacksCount
import com.melleria.crosswordsheb.util.NewPrefsUtil.setOldCrosswordsPacksCount
import com.melleria.crosswordsheb.util.NewPrefsUtil.setReferringUser
import com.melleria.crosswordsheb.view.dialogs.gifts.DailyWinnersDialog
import com.melleria.crosswordsheb.view.dialogs.notifications.CoinsRewardNotificationDialog
import com.melleria.crosswordsheb.view.dialogs.referral.ReferralLoginDialog
import com.melleria.crosswordsheb.view.dialogs.referral.ReferralRewardDialog
import com.melleria.crosswordsheb.view.fragments.AccountFragment
import com.melleria.crosswordsheb.view.fragments.AchievementsFragment
import com.melleria.crosswordsheb.view.fragments.MainFragment
import com.melleria.crosswordsheb.view.fragments.callbacks.AuthUiCallback
import com.melleria.crosswordsheb.view.fragments.callbacks.DailyTimeCallback
import com.melleria.crosswordsheb.view.fragments.callbacks.ProUserUiCallback
import com.melleria.crosswordsheb.view.fragments.game.ChallengingGameFragment
import com.melleria.crosswordsheb.view.fragments.game.CustomGameFragment
import com.melleria.crosswordsheb.view.fragments.game.DailyGameFragment
import com.melleria.crosswordsheb.view.fragments.game.StandardGameFragment
import com.melleria.crosswordsheb.view.fragments.logical.LogicalGameFragment
import com.melleria.crosswordsheb.view.fragments.multiplayer.MultiplayerGameFragment
import com.melleria.crosswordsheb.view.fragments.packs.GamesInPackFragment
import com.melleria.crosswordsheb.view.fragments.packs.LogicalPackFragment
import com.melleria.crosswordsheb.view.fragments.packs.PacksTabFragment
import com.melleria.crosswordsheb.view.fragments.providers.CoinsViewProvider
import com.melleria.crosswordsheb.view.fragments.store.StoreFragment
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.storage.FirebaseStorage
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Fragments reach this activity's state through the navigation, achievements, billing, rewarded-ad
 * and pro-user provider interfaces. The activity also listens for changes to the default shared
 * preferences and receives ticks from the daily-time timer.
 */
class MainActivity : AppCompatActivity(), AppNavigation, AchievementsProvider, BillingProvider,
    RewardForWatchingProvider, ProUserProvider, SharedPreferences.OnSharedPreferenceChangeListener,
    TimerCallback {

    /**
     * Set in onCreate after setContentView. Most later uses force-unwrap it, so any method that
     * touches it needs onCreate to have run first.
     */
    private var bottomNavigationView: BottomNavigationView? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Holds the last rewarded ad that loaded. It is null before the first load and while a reload
     * is in progress, and isAdLoaded reports exactly that.
     */
    private var rewardedAd: RewardedAd? = null
    private var adContainerView: FrameLayout? = null
    /**
     * Wall-clock millis of the last run of each check. Both start at 0, so the first check after
     * launch always passes the 30-minute throttle. checkNotifications sets the daily-winners value
     * back to 0 to force an immediate check.
     */
    private var lastTimeCheckedReferrals: Long = 0
    private var lastTimeCheckedDailyWinners: Long = 0
    /**
     * Counts consecutive rewarded-ad load failures. A successful load resets it to 0, and
     * onAdFailedToLoad stops retrying once it reaches 5.
     */
    private var loadRewardedFailureRetries = 0
    override lateinit var achievementsManager: AchievementsManager
    /**
     * Only one timer is kept. startTimer discards the previous timer before it creates a new one.
     */
    private var dailyTimeTimer: LifecycleAwareTimer? = null
    /**
     * The last daily time from the server. Each timer tick replaces it with a copy that carries
     * the remaining millis.
     */
    internal var dailyTime: DailyTime? = null
    /**
     * Written by setIsProUser from the "pro" entitlement. Together with didBuyRemoveAds it decides
     * whether a banner is loaded.
     */
    private var isProUser: Boolean = false
    override fun isProUser() = isProUser

    /**
     * Set to true when customer info lists any of the three ad-removing product ids. No code in
     * this class sets it back to false.
     */
    private var didBuyRemoveAds = false
    /**
     * The one listener that is told when a rewarded ad finishes loading. setListener calls it at
     * once if an ad is already loaded.
     */
    internal var rewardForWatchingListener: RewardForWatchingListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Remote config is fetched at most once per 3600 seconds. The defaults below apply until a
        // fetch succeeds, onResume calls fetchAndActivate on every resume, and launchReview reads
        // launch_review_flow.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(
            mapOf(
                "is_multiplayer_enabled" to true,
                "is_tournament_enabled" to false,
                "is_logical_enabled" to false,
                "is_logical_feedback_enabled" to false,
                "launch_review_flow" to true,
            )
        )

        // The listener is registered here and unregistered in onDestroy, so theme changes are
        // handled for the whole life of the activity and not only while it is resumed.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        setContentView(R.layout.activity_main)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The availability result is ignored. The call is made so that an error dialog is shown
        // when Play services can be repaired, and any exception goes to Crashlytics instead of
        // stopping startup.
        try {
            isGooglePlayServicesAvailable(this)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Must be created before calculateAchievementsBadgeCount runs below, because that method
        // reads its achievements list.
        achievementsManager = AchievementsManager(this, this)

        // Limits each storage upload, download and other operation to a 4000 ms retry window.
        FirebaseStorage.getInstance().maxUploadRetryTimeMillis = 4000
        FirebaseStorage.getInstance().maxDownloadRetryTimeMillis = 4000
        FirebaseStorage.getInstance().maxOperationRetryTimeMillis = 4000

        adContainerView = findViewById(R.id.ad_view_container)

        // Ask the user to update when the server reports a newer app version
        val app = applicationContext
        // The version lookup runs only when the application object is MyApplication and its
        // dataServiceApi is non-null.
        if (app is MyApplication) {
            app.dataServiceApi?.getAndroidVersion(object : OnSuccessListener<Int> {
                override fun onSuccess(it: Int) {
                    // A server value above the compiled-in threshold of 286 brings up the update
                    // prompt. The isFinishing check stops a dialog from appearing on an activity
                    // that is closing.
                    if (it > 286 && !isFinishing) {
                        // runOnUiThread builds the dialog on the main thread, whichever thread
                        // delivers the result.
                        runOnUiThread {
                            val dialogClickListener =
                                DialogInterface.OnClickListener { _, which ->
                                    when (which) {
                                        // Only a positive button is set, so this is the only
                                        // branch that can run. After trying to open the store
                                        // page, it finishes the activity.
                                        DialogInterface.BUTTON_POSITIVE -> {
                                            // Tries the store app's market scheme first. If no
                                            // activity handles it, the store web page is opened
                                            // instead.
                                            try {
                                                startActivity(
                                                    Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=com.example.crosswordsheb")
                                                    )
                                                )
                                            } catch (exception: ActivityNotFoundException) {
                                                startActivity(
                                                    Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.crosswordsheb")
                                                    )
                                                )
                                            }
                                            finish()
                                        }
                                    }
                                }

                            val builder: MaterialAlertDialogBuilder =
                                MaterialAlertDialogBuilder(this@MainActivity)
                            builder.setTitle(R.string.force_update_dialog_btn)
                                .setMessage(R.string.force_update_dialog_text)
                                .setPositiveButton(R.string.ok, dialogClickListener).show()
                        }
                    }
                }
            })
        }

        // On a fresh start, selecting the play item runs BottomItemSelectedListener, which adds
        // MainFragment. After recreation the fragment manager restores the existing fragments, so
        // the selection is skipped.
        bottomNavigationView = findViewById(R.id.bottom_navigation)
        bottomNavigationView?.setOnNavigationItemSelectedListener(BottomItemSelectedListener())
        if (savedInstanceState == null) {
            bottomNavigationView?.selectedItemId = R.id.action_play
        }

        // One-shot flag. The first launch puts an empty badge on the packs tab, then stores false
        // so later launches skip this step.
        if (getBoolPref(
                this,
                R.string.show_packs_badge_on_first_time, true
            )
        ) {
            setBoolPref(
                this,
                R.string.show_packs_badge_on_first_time, false
            )
            bottomNavigationView?.getOrCreateBadge(R.id.action_packs)
        }

        // Sets a numbered badge or removes it. On the first launch the block below then makes sure
        // an achievements badge exists whatever the count is.
        calculateAchievementsBadgeCount()
        if (getBoolPref(
                this,
                R.string.show_achievements_badge_on_first_time, true
            )
        ) {
            setBoolPref(
                this,
                R.string.show_achievements_badge_on_first_time, false
            )
            bottomNavigationView?.getOrCreateBadge(R.id.action_achievements)
        }

        // One-shot migration. On the first run with this flag unset, the messaging token is
        // uploaded again, but only if a user is already signed in. Signed-out users get the token
        // uploaded after sign-in through onSignInResult.
        if (getBoolPref(
                this,
                R.string.update_fcm_notification_token_for_old_users, true
            )
        ) {
            setBoolPref(
                this,
                R.string.update_fcm_notification_token_for_old_users,
                false
            )
            // Re-upload the messaging token for users who are already signed in
            if (FirebaseAuth.getInstance().currentUser != null) {
                updateMessagingToken()
            }
        }

        // One-shot data fix. Each flag guards a single deletion of stored logical-game JSON for
        // the listed pack and game numbers. The flag is cleared before the delete, so the delete
        // is tried at most once per install.
        if (getBoolPref(
            this,
            "datafix_logicals_pack1_game4_game_15", true)) {
            setBoolPref(this,
            "datafix_logicals_pack1_game4_game_15",
            false)
            AppDatabase.getDatabase(this).logicalCrosswordJsonDao()
                .deleteGameJson("sample_author", 1, setOf(4, 15))
        }
        // Same pattern as above, for game 4 of pack 2.
        if (getBoolPref(
                this,
                "datafix_logicals_pack2_game4", true)) {
                setBoolPref(this,
                    "datafix_logicals_pack2_game4",
                    false)
                AppDatabase.getDatabase(this).logicalCrosswordJsonDao()
                .deleteGameJson("sample_author", 2, setOf(4))
        }


        // Check dynamic links
        checkDynamicLinks(intent)

        // Check notifications
        checkNotifications(intent)

        // Looks up purchase state once per creation. A banner is loaded only if no ad-removing
        // product and no active "pro" entitlement is found.
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                val purchases: Set<String> = customerInfo.allPurchasedProductIds
                // Any one of these three product ids counts as having removed ads.
                if (purchases.contains("remove_ads") || purchases.contains("remove_ads_discount")
                    || purchases.contains("challenging_crosswords")) {
                    didBuyRemoveAds = true
                }
                val entitlement: EntitlementInfo? = customerInfo.entitlements.all["pro"]
                val active = entitlement?.isActive == true
                // setIsProUser also updates a resumed fragment that shows pro state. When pro is
                // active, it hides the ad container and reports the trial to the achievements
                // manager.
                setIsProUser(active)
                if (!didBuyRemoveAds && !isProUser) {
                    // Posting to the container runs loadBanner later on the main thread.
                    // loadBanner checks both flags again before it builds the ad.
                    adContainerView?.post { loadBanner() }
                } else {
                    adContainerView?.visibility = View.GONE
                }
                // Links the Purchases customer to the Firebase user id when someone is signed in.
                FirebaseAuth.getInstance().currentUser?.let { user ->
                    Purchases.sharedInstance.logIn(user.uid)
                }
            }

            // On an error neither flag is set, so a failed lookup falls back to showing the banner
            // unless another path has already set them.
            override fun onError(error: PurchasesError) {
                if (!didBuyRemoveAds && !isProUser) {
                    adContainerView?.post { loadBanner() }
                } else {
                    adContainerView?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Undoes the preference-listener registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        PreferenceManager.getDefaultSharedPreferences(this)
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * The notification receiver exists only while the activity is resumed. onResume registers it
     * and this method unregisters it, so the activity gets no broadcasts while in the background.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(notificationReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Both checks limit themselves to one run per 30 minutes, so frequent resumes do not read
        // the database each time.
        checkNewUsersReferredByMe()
        checkDailyWinners()
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val app = applicationContext
        if (app is MyApplication) {
            // packsCount holds the crossword count at index 0 and the crosslate count at index 1.
            // Both refreshes change views, so they run on the UI thread.
            app.gamePackService.getPacksCount(this, { packsCount ->
                runOnUiThread {
                    refreshCrosswordsPacks(packsCount[0])
                    refreshCrosslatesPacksCount(packsCount[1])
                }
            }, null)
            // The logical packs result is force-unwrapped, so this callback needs a non-null list.
            app.gamePackService.getLogicalPacks(this, { logicalPacks ->
                refreshLogicalPacks(logicalPacks!!)
            }, null)
        }
        // Registered last in onResume to pair with the unregister in onPause.
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside the app.
        ContextCompat.registerReceiver(this,
            notificationReceiver,
            notificationIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Back on a top-level tab other than play, with nothing on the back stack, returns to the play
     * tab. Back on the play tab, or on any pushed screen, uses the default behaviour.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0 &&
            supportFragmentManager.findFragmentByTag("Main Fragment Tag") == null)
            bottomNavigationView!!.selectedItemId = R.id.action_play
        else
            super.onBackPressed()
    }

    /**
     * A new intent for the running activity goes through the same link and notification checks as
     * the intent at creation.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkDynamicLinks(intent)
        checkNotifications(intent)
    }

    /**
     * On the very first launch, every link is treated as a possible referral, and every case ends
     * in the referral dialog or the sign-in flow. On later launches, the first path segment of the
     * link chooses where to go.
     */
    private fun checkDynamicLinks(intent: Intent) {
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                // Check if this is our first-time launch by fetching the shared pref that stores a boolean for that
                val firstTimeInitialized =
                    getBoolPref(this, R.string.first_time_app_launched, true)

                if (firstTimeInitialized) {
                    // Mark the app as already launched
                    setBoolPref(this, R.string.first_time_app_launched, false)

                    // Check referral
                    if (pendingDynamicLinkData?.link?.pathSegments?.isEmpty() == true) {
                        val referrer = pendingDynamicLinkData.link?.getQueryParameter("invitedBy")
                        if (referrer != null) {
                            setReferringUser(this, referrer)
                            showReferralLoginDialog()
                        } else {
                            startSignInFlow()
                        }
                    } else {
                        startSignInFlow()
                    }
                } else {
                    // Links are ignored while the account fragment exists.
                    if (supportFragmentManager.findFragmentByTag("Account Fragment Tag") != null) {
                        return@addOnSuccessListener
                    }

                    if (pendingDynamicLinkData != null) {
                        val pathSegments = pendingDynamicLinkData.link?.pathSegments
                        if (pathSegments != null) {
                            val pathSegmentsList =
                                ArrayList<String>(pathSegments)
                            if (pathSegmentsList.isNotEmpty()) {
                                // Each destination acts only when the back stack is empty, so a
                                // link never opens a second game on top of one that is already
                                // open. Unknown segments are ignored.
                                when (pathSegmentsList[0]) {
                                    "daily" -> {
                                        if (supportFragmentManager.backStackEntryCount == 0) {
                                            // The daily date comes from the server. Navigation
                                            // happens in the fetch callback once the date arrives.
                                            fetchDailyTime {
                                                goToDailyCrossword(it.curDate)
                                            }
                                        }
                                    }
                                    "custom" -> {
                                        if (supportFragmentManager.backStackEntryCount == 0) {
                                            pendingDynamicLinkData.link?.getQueryParameter("id")
                                                ?.let {
                                                    goToCustomCrosswordByMetadataById(it)
                                                }
                                        }
                                    }
                                    "multiplayer" -> {
                                        if (supportFragmentManager.backStackEntryCount == 0) {
                                            val mainFragment =
                                                supportFragmentManager.findFragmentByTag(
                                                    "Main Fragment Tag"
                                                )
                                            // Multiplayer links work only while the play tab's
                                            // MainFragment is present. Otherwise they do nothing.
                                            if (mainFragment is MainFragment)
                                                mainFragment.goToMultiplayer(MultiplayerType.FRIENDLY_DUEL)
                                        }
                                    }
                                    "multiplayer_group" -> {
                                        if (supportFragmentManager.backStackEntryCount == 0) {
                                            val mainFragment =
                                                supportFragmentManager.findFragmentByTag(
                                                    "Main Fragment Tag"
                                                )
                                            if (mainFragment is MainFragment)
                                                mainFragment.goToMultiplayer(MultiplayerType.FRIENDLY_GROUP)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            .addOnFailureListener(this) { e -> Log.w("DYNAMIC_LINK", "getDynamicLink:onFailure", e) }
    }

    /**
     * Reads extras set by the messaging service: a coin reward, a go-to-daily flag and a
     * daily-winner gift marker. The three coin extras are removed once read, so checking the same
     * Intent object again does not show the reward a second time.
     */
    private fun checkNotifications(intent: Intent) {
        val coinsValue = intent.getStringExtra(MyFirebaseMessagingService.NOTIFICATION_EXTRA_ADD_COINS)
        if (coinsValue != null) {
            val title = intent.getStringExtra(MyFirebaseMessagingService.NOTIFICATION_EXTRA_ADD_COINS_TITLE)
            val body = intent.getStringExtra(MyFirebaseMessagingService.NOTIFICATION_EXTRA_ADD_COINS_BODY)
            intent.removeExtra(MyFirebaseMessagingService.NOTIFICATION_EXTRA_ADD_COINS)
            intent.removeExtra(MyFirebaseMessagingService.NOTIFICATION_EXTRA_ADD_COINS_TITLE)
            intent.removeExtra(MyFirebaseMessagingService.NOTIFICATION_EXTRA_ADD_COINS_BODY)
            // toInt throws NumberFormatException if the coin extra is not a whole number.
            val dialog = CoinsRewardNotificationDialog.newInstance(title, body, coinsValue.toInt())
            dialog.show(supportFragmentManager, "dialog")
        }
        val goToDaily = intent.getStringExtra(MyFirebaseMessagingService.NOTIFICATION_EXTRA_GO_TO_DAILY)
        // toBoolean is true only for "true" in any letter case. Any other value leaves the daily
        // puzzle closed.
        if (goToDaily != null && goToDaily.toBoolean()) {
            if (supportFragmentManager.backStackEntryCount == 0) {
                fetchDailyTime {
                    goToDailyCrossword(it.curDate)
                }
            }
        }
        val giftValue = intent.getStringExtra(MyFirebaseMessagingService.NOTIFICATION_EXTRA_GIFT)
        if (giftValue != null && giftValue == MyFirebaseMessagingService.NOTIFICATION_EXTRA_GIFT_DAILY_WINNER) {
            // Setting the last-check time to 0 skips the 30-minute throttle, so the gift is looked
            // up at once.
            lastTimeCheckedDailyWinners = 0
            checkDailyWinners()
        }
    }

    /**
     * Gets the current messaging token and passes it to the messaging service for upload. A failed
     * task or a null token is dropped without notice.
     */
    private fun updateMessagingToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(this, OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result

                // Send for updating the token
                if (token != null) {
                    MyFirebaseMessagingService.sendRegistrationToServer(token)
                }
            })
    }

    /**
     * Only calls super. The activity-result launchers below deliver their own results.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Controlled by the launch_review_flow remote config flag, which defaults to true. The review
     * info is requested first. The flow starts only if that request succeeded and the activity is
     * neither finishing nor destroyed. The analytics event is logged when the flow completes,
     * whatever the outcome.
     */
    fun launchReview() {
        if (FirebaseRemoteConfig.getInstance().getBoolean("launch_review_flow")) {
            val manager = ReviewManagerFactory.create(this)
            val activity = this
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    // We can get the ReviewInfo object
                    val reviewInfo = request.result
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        val flow: Task<Void> = manager.launchReviewFlow(activity, reviewInfo)
                        flow.addOnCompleteListener {
                            // The flow has finished; log the event regardless of its result
                            firebaseAnalytics?.logEvent("launch_review_flow",
                                null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns an in-app broadcast into an explicit start of this activity that carries the same
     * extras, so the notification checks run on them. The extras are force-unwrapped, so each
     * broadcast must carry a bundle.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val mainActivityIntent = Intent(this@MainActivity, MainActivity::class.java)
            mainActivityIntent.putExtras(intent.extras!!)
            startActivity(mainActivityIntent)
        }
    }

    private val notificationIntentFilter = IntentFilter(MyFirebaseMessagingService.NOTIFICATION_OPEN_ACTIVITY_ACTION)

    /**
     * Both launchers are registered as properties during construction, because
     * registerForActivityResult has to be called before the activity is started.
     */
    private val signInLauncher = registerForActivityResult(
        FirebaseAuthUIActivityResultContract()
    ) { res -> onSignInResult(res) }

    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()
        ) { granted ->
            handleRequestPermission(granted)
        }

    /**
     * Asks for notification permission after every sign-in attempt, whether or not it succeeded.
     * On success it sets isInLoginState, so the resume checks skip the database while the backup
     * sync runs. Sign-up and login are logged as separate analytics events.
     */
    private fun onSignInResult(result: FirebaseAuthUIAuthenticationResult) {
        val response = result.idpResponse
        askNotificationPermission()
        if (result.resultCode == RESULT_OK) {
            // Called before the user lookup and again at the end, so the visible fragment shows
            // the new auth state at once. The sync callback calls it a third time after the data
            // is restored.
            authUiUpdated()
            // Successfully signed in
            val user = FirebaseAuth.getInstance().currentUser
            if (user != null) {
                isInLoginState = true
                Purchases.sharedInstance.logIn(user.uid)
                val backupManager = BackupManager()
                // Order inside the callback: achievements are refreshed from the synced data
                // before the badge is recounted and fullBackup runs. The token upload and the
                // clearing of isInLoginState come last.
                backupManager.sync(this, user) {
                    achievementsManager.refreshAchievements(this)
                    calculateAchievementsBadgeCount()
                    backupManager.fullBackup(this, user, this)
                    authUiUpdated()
                    updateMessagingToken()
                    isInLoginState = false
                }
                if (response != null) {
                    if (response.isNewUser) {
                        val methodBundle = Bundle().apply {
                            putString(
                                FirebaseAnalytics.Param.METHOD,
                                response.providerType
                            )
                        }
                        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SIGN_UP, methodBundle)
                        // A new account gets the referral reward dialog only if a referrer was
                        // stored. The did_reward_for_referring flag makes this happen once per
                        // install, however many accounts are created.
                        if (getReferringUser(this) != null && !getBoolPref(
                                this,
                                "did_reward_for_referring", false
                            )
                        ) {
                            setBoolPref(this, "did_reward_for_referring", true)
                            showReferralRewardDialog(null)
                        }
                    } else {
                        val methodBundle = Bundle().apply {
                            putString(
                                FirebaseAnalytics.Param.METHOD,
                                response.providerType
                            )
                        }
                        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.LOGIN, methodBundle)
                    }
                }
            }
            authUiUpdated()
        }
    }

    /**
     * True from a successful sign-in until the backup sync callback finishes. The referral and
     * daily-winner checks skip their database reads while it is set.
     */
    private var isInLoginState = false

    /**
     * The result of the request goes to handleRequestPermission.
     */
    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Returns whether Play services can be used. When the status is an error the user can resolve,
     * the platform's error dialog is also shown.
     */
    private fun isGooglePlayServicesAvailable(activity: Activity): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, 2404)!!.show()
            }
            return false
        }
        return true
    }

    /**
     * Does nothing when the stored count already equals the new one. Otherwise the previous count
     * is saved as the old count and then the new one is stored, so both values are available. Both
     * pack screens are updated and the packs tab gets a badge. Example: stored 12, server 14 gives
     * old 12 and current 14.
     */
    private fun refreshCrosswordsPacks(packsCount: Int) {
        val oldPacksCount = getCrosswordsPacksCount(this)
        if (oldPacksCount == packsCount) {
            // Old and new pack counts are the same, no need to refresh
            return
        }

        // Updating shared preference value
        setOldCrosswordsPacksCount(this, oldPacksCount)
        setCrosswordsPacksCount(this, packsCount)

        val mainFragment = supportFragmentManager.findFragmentByTag("Main Fragment Tag")
        if (mainFragment is MainFragment) {
            mainFragment.updateCrosswordsPacksCount(packsCount)
        }
        val packsTabFragment = supportFragmentManager.findFragmentByTag("Packs Tab Fragment Tag")
        if (packsTabFragment is PacksTabFragment)
            packsTabFragment.updateCrosswordsPacksCount(packsCount)
        bottomNavigationView!!.getOrCreateBadge(R.id.action_packs)
    }

    /**
     * Same steps as refreshCrosswordsPacks, applied to the crosslate count.
     */
    private fun refreshCrosslatesPacksCount(packsCount: Int) {
        val oldPacksCount = getCrosslatesPacksCount(this)
        if (packsCount == oldPacksCount) {
            // Old and new pack counts are the same, no need to refresh
            return
        }

        // Updating shared preference value
        setOldCrosslatesPacksCount(this, oldPacksCount)
        setCrosslatesPacksCount(this, packsCount)

        val mainFragment = supportFragmentManager.findFragmentByTag("Main Fragment Tag")
        if (mainFragment is MainFragment) {
            mainFragment.updateCrosslatesPacksCount(packsCount)
        }
        val packsTabFragment = supportFragmentManager.findFragmentByTag("Packs Tab Fragment Tag")
        if (packsTabFragment is PacksTabFragment)
            packsTabFragment.updateCrosslatesPacksCount(packsCount)
        bottomNavigationView!!.getOrCreateBadge(R.id.action_packs)
    }

    /**
     * Unlike the counters, logical packs are always stored and sent to both pack screens, with no
     * change check and no badge.
     */
    private fun refreshLogicalPacks(logicalPacks: List<LogicalPacksGroup>) {
        NewPrefsUtil.setLogicalPacks(this, logicalPacks)
        val mainFragment = supportFragmentManager.findFragmentByTag("Main Fragment Tag")
        if (mainFragment is MainFragment) {
            mainFragment.updateLogicalPacks(logicalPacks)
        }
        val packsTabFragment = supportFragmentManager.findFragmentByTag("Packs Tab Fragment Tag")
        if (packsTabFragment is PacksTabFragment)
            packsTabFragment.updateLogicalPacks(logicalPacks)
    }

    /**
     * Set by goToPacks and used only when the packs tab fragment has to be created. An existing
     * PacksTabFragment is reused as it is.
     */
    private var selectedPacksGameType: GameType? = GameType.Crossword
    private var selectedLogicalGroupId: String? = null

    /**
     * Setting selectedItemId runs BottomItemSelectedListener, which creates the packs tab with
     * these selections if it does not exist yet.
     */
    override fun goToPacks(gameType: GameType?, logicalGroupId: String?) {
        selectedPacksGameType = gameType
        this.selectedLogicalGroupId = logicalGroupId
        bottomNavigationView!!.selectedItemId = R.id.action_packs
    }

    fun goToStore() {
        bottomNavigationView?.selectedItemId = R.id.action_store
    }

    /**
     * The pack's game list is added on top of the hidden packs tab instead of replacing it, so
     * back returns to the same packs tab. Nothing happens if there is no packs tab. Like every
     * transaction here, commitAllowingStateLoss lets it run from async callbacks after state is
     * saved without throwing.
     */
    override fun goToPack(packNum: Int, gameType: GameType) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val packsTabFragment = supportFragmentManager.findFragmentByTag("Packs Tab Fragment Tag")

        if (packsTabFragment != null) {
            val gamesInPackFragment =
                GamesInPackFragment.newInstance(packNum, gameType)
            fragmentTransaction
                .setCustomAnimations(
                    R.anim.fragment_enter,
                    R.anim.fragment_exit,
                    R.anim.fragment_pop_enter,
                    R.anim.fragment_pop_exit
                )
                .hide(packsTabFragment)
                .add(R.id.main_fragment, gamesInPackFragment, "Games In Pack Fragment Tag")
                .show(gamesInPackFragment)
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Replaces the main container with a standard game. When addToBackStack is true, the entry is
     * named "initial". When it is false, an unnamed entry is still added, so back always returns
     * to the previous screen.
     */
    override fun goToGame(gameType: GameType, packNum: Int, gameNum: Int, addToBackStack: Boolean) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit
            )
            .replace(
                R.id.main_fragment,
                StandardGameFragment.newInstance(gameType, packNum, gameNum),
                "Standard Game Fragment Tag"
            )
            .addToBackStack(if (addToBackStack) "initial" else null)
            .setReorderingAllowed(true)
            .commitAllowingStateLoss()
    }

    /**
     * Same pattern as goToPack. The logical pack screen is added over the hidden packs tab under
     * the tag that the bottom-bar listener looks for.
     */
    fun goToLogicalCrosswordsPack(
        group: LogicalPacksGroup,
        packNum: Int
    ) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val packsTabFragment = supportFragmentManager.findFragmentByTag("Packs Tab Fragment Tag")

        if (packsTabFragment != null) {
            val logicalPackFragment =
                LogicalPackFragment.newInstance(group, packNum)
            fragmentTransaction
                .setCustomAnimations(
                    R.anim.fragment_enter,
                    R.anim.fragment_exit,
                    R.anim.fragment_pop_enter,
                    R.anim.fragment_pop_exit
                )
                .hide(packsTabFragment)
                .add(R.id.main_fragment, logicalPackFragment, "Logical Pack Fragment Tag")
                .show(logicalPackFragment)
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Same as goToGame, but for a logical game under the tag "GAME_FRAGMENT_TAG". Any lookup of
     * this fragment by tag must use that exact string.
     */
    fun goToLogicalCrossword(
        group: LogicalPacksGroup,
        packNum: Int,
        gameNum: Int,
        addToBackStack: Boolean
    ) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit
            )
            .replace(
                R.id.main_fragment,
                LogicalGameFragment.newInstance(group, packNum, gameNum),
                "GAME_FRAGMENT_TAG"
            )
            .addToBackStack(if (addToBackStack) "initial" else null)
            .setReorderingAllowed(true)
            .commitAllowingStateLoss()
    }

    /**
     * Returns false and shows a snackbar with a login action when no user is signed in.
     */
    override fun checkIsSignedIn(): Boolean {
        return if (FirebaseAuth.getInstance().currentUser != null) {
            true
        } else {
            showSignInToast()
            false
        }
    }

    /**
     * The snackbar sits above the bottom bar and is always laid out right to left, whatever the
     * device locale.
     */
    fun showSignInToast() {
        val activity = this
        val snackbar = Snackbar
            .make(findViewById(R.id.main_fragment), R.string.not_signed_in, Snackbar.LENGTH_SHORT)
            .setAnchorView(R.id.bottom_navigation)
            .setAction(R.string.login) { activity.signIn() }
        ViewCompat.setLayoutDirection(snackbar.view, ViewCompat.LAYOUT_DIRECTION_RTL)
        snackbar.show()
    }

    override fun signIn() {
        startSignInFlow()
    }

    /**
     * The auth UI is refreshed when sign-out completes, whether it succeeded or failed.
     */
    override fun signOut() {
        // On complete includes failures
        AuthUI.getInstance().signOut(this).addOnCompleteListener {
            authUiUpdated()
        }
    }

    /**
     * Only the fragment currently in the main container is told. Hidden fragments and fragments on
     * the back stack are not.
     */
    private fun authUiUpdated() {
        supportFragmentManager.findFragmentById(R.id.main_fragment)
            .let { if (it is AuthUiCallback) it.authStateChanged() }
    }

    /**
     * Daily games always add a back-stack entry named "initial". The crossword and crosslate
     * methods differ only in game type.
     */
    override fun goToDailyCrossword(curDate: String) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit
            )
            .replace(
                R.id.main_fragment,
                DailyGameFragment.newInstance(GameType.Crossword, curDate),
                "Daily Game Fragment Tag"
            )
            .addToBackStack("initial")
            .setReorderingAllowed(true)
            .commitAllowingStateLoss()
    }

    override fun goToDailyCrosslate(curDate: String) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit
            )
            .replace(
                R.id.main_fragment,
                DailyGameFragment.newInstance(GameType.Crosslate, curDate),
                "Daily Game Fragment Tag"
            )
            .addToBackStack("initial")
            .setReorderingAllowed(true)
            .commitAllowingStateLoss()
    }


    override fun goToCustomCrossword(metadata: CustomGameMetaData) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit
            )
            .replace(
                R.id.main_fragment,
                CustomGameFragment.newInstance(metadata),
                "Special Game Fragment Tag"
            )
            .addToBackStack("initial")
            .setReorderingAllowed(true)
            .commitAllowingStateLoss()
    }

    /**
     * Loads the custom game's metadata by id from the "custom" Firestore collection. A missing
     * document is ignored, and a failed read is reported to Crashlytics.
     */
    private fun goToCustomCrosswordByMetadataById(id: String) {
        FirebaseFirestore.getInstance().collection("custom").document(id)
            .get().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val document = task.result
                    if (document.exists()) {
                        goToCustomCrossword(CustomGameMetaData.fromDocumentSnapshot(document))
                    }
                } else {
                    FirebaseCrashlytics.getInstance().recordException(task.exception!!)
                }
            }
    }

    /**
     * The stored last-game array is read with index 1 as the pack and index 2 as the game number.
     * Index 0 is not used here.
     */
    override fun goToLastGame() {
        val lastGamePlayed = getLastGamePlayed(this)
        goToGame(GameType.Crossword, lastGamePlayed[1], lastGamePlayed[2], true)
    }

    /**
     * The stored crosslate number is a 1-based count across all packs, converted here to a 1-based
     * pack and position. Example with gamesPerPack 10: stored 23 becomes 22, so pack is 22/10+1 =
     * 3 and game is 22%10+1 = 3. Stored 20 gives pack 2, game 10.
     */
    override fun goToLastCrosslate() {
        val lastCrosslatePlayed = getLastCrosslatePlayed(this) - 1
        val packNum = lastCrosslatePlayed / GameType.Crosslate.gamesPerPack + 1
        val gameInPackNum = (lastCrosslatePlayed % GameType.Crosslate.gamesPerPack) + 1
        goToGame(GameType.Crosslate, packNum, gameInPackNum, true)
    }

    /**
     * Replaces the main container with the given challenge. It uses the same back-stack rule as
     * goToGame.
     */
    override fun goToChallengingCrossword(currentChallenge: Int, addToBackStack: Boolean) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit
            )
            .replace(
                R.id.main_fragment, ChallengingGameFragment.newInstance(currentChallenge),
                "Challenging Game Fragment Tag"
            )
            .addToBackStack(if (addToBackStack) "initial" else null)
            .setReorderingAllowed(true)
            .commitAllowingStateLoss()
    }

    /**
     * Multiplayer games always add a back-stack entry named "initial".
     */
    override fun goToMultiplayerGame(gameId: String) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit
            )
            .replace(
                R.id.main_fragment,
                MultiplayerGameFragment.newInstance(gameId),
                "Multiplayer Game Fragment Tag"
            )
            .addToBackStack("initial")
            .setReorderingAllowed(true)
            .commitAllowingStateLoss()
    }

    /**
     * All three dialogs share the "dialog" tag. A new dialog is shown only when none is open, and
     * the return value tells the caller whether it was shown.
     */
    private fun showReferralLoginDialog(): Boolean {
        if (supportFragmentManager.findFragmentByTag("dialog") == null) {
            ReferralLoginDialog.newInstance().show(supportFragmentManager, "dialog")

            return true
        }

        return false
    }

    /**
     * The sign-in path passes null. The referral check passes the number of users referred since
     * the stored progress.
     */
    private fun showReferralRewardDialog(newUsersReferredCount: Int?): Boolean {
        if (supportFragmentManager.findFragmentByTag("dialog") == null) {
            ReferralRewardDialog.newInstance(newUsersReferredCount)
                .show(supportFragmentManager, "dialog")

            return true
        }

        return false
    }

    /**
     * checkDailyWinners deletes the gift on the server only when this returns true. A gift held
     * back by another open dialog stays there for the next check.
     */
    private fun showDailyWinnersDialog(coins: Int, date: String, place: Int): Boolean {
        if (supportFragmentManager.findFragmentByTag("dialog") == null) {
            DailyWinnersDialog.newInstance(coins, date, place)
                .show(supportFragmentManager, "dialog")
            return true
        }
        return false
    }

    override fun showBottomBar() {
        bottomNavigationView!!.visibility = View.VISIBLE
    }

    override fun hideBottomBar() {
        bottomNavigationView!!.visibility = View.GONE
    }

    override fun share(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Coins are added only when the fragment in the main container provides a coins view.
     * Otherwise the call does nothing, including the balance change and the analytics event.
     */
    override fun addCoins(coinsToAdd: Int) {
        val currFragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
        if (currFragment is CoinsViewProvider) {
            val coinsView = currFragment.coinsView
            increaseNumOfCoins(this, coinsToAdd)

            val bundle = Bundle().apply {
                putDouble(FirebaseAnalytics.Param.VALUE, coinsToAdd.toDouble())
                putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins")
            }
            FirebaseAnalytics.getInstance(this).logEvent(
                FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY,
                bundle
            )

            // The label grows to 1.2 times its size over 700 ms, then shows the new balance read
            // from preferences and shrinks back over another 700 ms.
            coinsView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(700)
                .withEndAction {
                    coinsView.text =
                        String.format(Locale.getDefault(), "%d", getNumOfCoins(this))
                    coinsView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(700).start()
                }.start()
        }
    }

    /**
     * Offers email and two identity providers with Smart Lock turned off. The result comes back to
     * onSignInResult through signInLauncher.
     */
    private fun startSignInFlow() {
        // Choose authentication providers
        val providers = listOf(
            AuthUI.IdpConfig.EmailBuilder().build(),
            AuthUI.IdpConfig.FacebookBuilder().build(),
            AuthUI.IdpConfig.GoogleBuilder().build()
        )

        // Create and launch sign-in intent
        val signInIntent = AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setLogo(R.mipmap.ic_launcher)
            .setAvailableProviders(providers)
            .setIsSmartLockEnabled(false)
            .setTosAndPrivacyPolicyUrls(
                "http://crosswords.example/terms_en.html",
                "http://crosswords.example/privacy_policy.html"
            )
            .build()
        signInLauncher.launch(signInIntent)
    }

    /**
     * Pro state is sent only to a resumed fragment in the main container that implements
     * ProUserUiCallback. Turning pro on clears and hides the banner and reports the trial to the
     * achievements manager. Turning it off does not bring the banner back.
     */
    fun setIsProUser(isProUser: Boolean) {
        this.isProUser = isProUser
        supportFragmentManager.findFragmentById(R.id.main_fragment)
            .let {
                if (it is ProUserUiCallback && it.isResumed) {
                    it.updateProUserUi(isProUser)
                }
            }
        if (isProUser) {
            adContainerView!!.removeAllViews()
            adContainerView!!.visibility = View.GONE
            achievementsManager.startedTrial(this)
        }
    }

    /**
     * Counts achievements with an unclaimed reward: the claimed stars are below three and differ
     * from the earned stars. Example: claimed ONE and earned TWO counts, while claimed THREE never
     * counts. A count of zero removes the badge completely.
     */
    override fun calculateAchievementsBadgeCount() {
        var achievementsCount = 0
        for (i in 0 until achievementsManager.achievements.size) {
            val achievement = achievementsManager.achievements[i]
            if (achievement.lastStarsRewardTaken != Stars.THREE_STARS) {
                if (achievement.lastStarsRewardTaken != achievement.getStarsCount()) {
                    achievementsCount++
                }
            }
        }

        if (achievementsCount != 0) {
            bottomNavigationView!!
                .getOrCreateBadge(R.id.action_achievements)
                .number = achievementsCount
        } else {
            bottomNavigationView!!.removeBadge(R.id.action_achievements)
        }
    }

    /**
     * Handles every selection on the bottom bar, including those made in code through
     * selectedItemId. It clears the badges on packs and achievements, and on the account tab it
     * clears only a badge without a number.
     */
    private inner class BottomItemSelectedListener() :
        BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            if (item.itemId == R.id.action_packs) {
                bottomNavigationView!!.removeBadge(item.itemId)
            }
            if (item.itemId == R.id.action_achievements) {
                bottomNavigationView?.removeBadge(item.itemId)
            }
            if (item.itemId == R.id.action_account) {
                val badge = bottomNavigationView!!.getBadge(R.id.action_account)
                if (badge != null && !badge.hasNumber()) {
                    bottomNavigationView!!.removeBadge(R.id.action_account)
                }
            }

            // Either pack detail screen, games in pack or logical pack, counts as being inside a
            // pack.
            var packsGamesFragment = supportFragmentManager.findFragmentByTag("Games In Pack Fragment Tag")
            if (packsGamesFragment == null) {
                packsGamesFragment = supportFragmentManager.findFragmentByTag("Logical Pack Fragment Tag")
            }
            // Reselecting the current tab: on packs it pops a pack detail screen back to the tab,
            // and on other non-play tabs it does nothing. On play it does nothing if MainFragment
            // exists, otherwise it goes on to recreate it.
            if (item.itemId == bottomNavigationView!!.selectedItemId) {
                if (item.itemId != R.id.action_play) {
                    if (item.itemId == R.id.action_packs) {
                        // click on packs btn and currently in pack view? just remove it to go back to packs screen
                        if (packsGamesFragment != null) {
                            supportFragmentManager.popBackStackImmediate()
                        }
                    }
                    return true
                } else if (supportFragmentManager.findFragmentByTag("Main Fragment Tag") != null) {
                    return true
                }
            }

            // if in pack view, pop backstack so it will load according to wanted page
            if (packsGamesFragment != null) {
                supportFragmentManager.popBackStackImmediate()
            }

            val ft = supportFragmentManager.beginTransaction()
            // selectedItemId still holds the previous tab here. A tab that comes earlier in menu
            // order slides in from the left, and a later one from the right.
            if (item.order < bottomNavigationView!!.menu.findItem(bottomNavigationView!!.selectedItemId).order)
                ft.setCustomAnimations(
                    R.anim.slide_in_left, R.anim.slide_out_right,
                    R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
            else
                ft.setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)

            // Existing fragments are reused by tag, and a new one is created only when none is
            // found. An unknown item leaves fragment null and returns false, so the bar does not
            // select it.
            var fragment: Fragment? = null

            when (item.itemId) {
                R.id.action_play -> {
                    fragment = supportFragmentManager.findFragmentByTag("Main Fragment Tag")
                    if (fragment == null) fragment = MainFragment.newInstance()
                    ft.replace(R.id.main_fragment, fragment, "Main Fragment Tag")
                }
                R.id.action_store -> {
                    fragment = supportFragmentManager.findFragmentByTag("Store Fragment Tag")
                    if (fragment == null) fragment = StoreFragment.newInstance()
                    ft.replace(R.id.main_fragment, fragment, "Store Fragment Tag")
                }
                R.id.action_packs -> {
                    fragment = supportFragmentManager.findFragmentByTag("Packs Tab Fragment Tag")
                    if (fragment == null) fragment =
                        PacksTabFragment.newInstance(selectedPacksGameType, selectedLogicalGroupId)
                    ft.replace(R.id.main_fragment, fragment, "Packs Tab Fragment Tag")
                }
                R.id.action_achievements -> {
                    fragment = supportFragmentManager.findFragmentByTag("MissionsFragment")
                    if (fragment == null) fragment = AchievementsFragment.newInstance()
                    ft.replace(R.id.main_fragment, fragment, "MissionsFragment")
                }
                R.id.action_account -> {
                    fragment = supportFragmentManager.findFragmentByTag("Account Fragment Tag")
                    if (fragment == null) fragment = AccountFragment.newInstance()
                    ft.replace(R.id.main_fragment, fragment, "Account Fragment Tag")
                }
            }

            // Returning true makes the bar show the item as selected.
            return if (fragment != null) {
                ft.setReorderingAllowed(true).commitAllowingStateLoss()
                true
            } else false
        }
    }

    /**
     * Checks both purchase flags again at run time. Any earlier banner is removed before the new
     * ad view is added and loaded.
     */
    private fun loadBanner() {
        if (!this.didBuyRemoveAds
            && !isProUser) {
            val adView = AdView(this)
            adView.adUnitId = getString(R.string.banner_id)
            adContainerView!!.removeAllViews()
            adContainerView!!.addView(adView)
            adView.adSize = adSize
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
    }

    /**
     * The adaptive banner width in dp is the screen width in pixels divided by the density.
     * Example: 1080 px at density 2.75 gives 392 dp after truncation.
     */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            val widthPixels = outMetrics.widthPixels
            val adWidth = (widthPixels.toFloat() / density).toInt()

            // Get adaptive ad size
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth)
        }


    // Listener for the event of preference changed
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?) {
        // The theme is stored as a string that holds a night-mode integer. A missing value falls
        // back to the default resource, and toInt throws if the value is not a number.
        if (key == getString(R.string.theme_key)) {
            val defValue = resources.getString(R.string.theme_default_value)
            val value = sharedPreferences?.getString(key, defValue) ?: defValue
            AppCompatDelegate.setDefaultNightMode(value.toInt())
        }
    }

    /**
     * Returns at once if less than 30 minutes have passed since the last run. The timestamp is
     * updated before the user check, so a call while signed out still starts a new 30-minute wait.
     */
    private fun checkNewUsersReferredByMe() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTimeCheckedReferrals <
            TimeUnit.MINUTES.toMillis(30))
            return
        lastTimeCheckedReferrals = currentTime
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null && !isInLoginState) {
            // every x minutes check if there are new users referred by me
            FirebaseDatabase.getInstance().reference.child("users").child(user.uid)
                .child("referral").child("referral_count")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // The read may finish after the activity has paused, so the result is
                        // dropped unless the activity is still resumed and not finishing.
                        if (!isFinishing && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            val referredCount = snapshot.getValue(Int::class.java)
                            if (referredCount != null) {
                                // The invite achievement's stored progress is the baseline, and
                                // this method does not change it. Example: server 5 and stored 3
                                // show the dialog for 2 new users. A server count equal to or
                                // below the stored value shows nothing.
                                val oldReferredCount = getIntPref(this@MainActivity,
                                    AchievementTypeEnum.INVITE.getId() + "_progress", 0
                                )
                                if (referredCount > oldReferredCount) {
                                    val newReferredCount = referredCount - oldReferredCount
                                    showReferralRewardDialog(newReferredCount)
                                }
                            }
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {
                        // Getting Count failed, do nothing
                    }
                })
        }
    }

    /**
     * Uses the same 30-minute throttle and sign-in guard as checkNewUsersReferredByMe.
     */
    private fun checkDailyWinners() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTimeCheckedDailyWinners <
            TimeUnit.MINUTES.toMillis(30))
            return
        lastTimeCheckedDailyWinners = currentTime
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null && !isInLoginState) {
            // check if there are any daily gifts that await me
            val dailyWinnerReference = FirebaseDatabase.getInstance().reference
                .child("users").child(user.uid).child("gifts")
                .child("daily_winner")
            dailyWinnerReference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (!isFinishing && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        // All three fields must be present. The gift node is removed only when the
                        // dialog was actually shown.
                        if (snapshot.exists()) {
                            val coins = snapshot.child("coins").getValue(Int::class.java)
                            val date = snapshot.child("date").getValue(String::class.java)
                            val place = snapshot.child("place").getValue(Int::class.java)
                            if (coins != null && date != null && place != null) {
                                if (showDailyWinnersDialog(coins, date, place)) {
                                    dailyWinnerReference.removeValue()
                                }
                            }
                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {}
            })
        }
    }

    // Rewarded Ads
    override fun isAdLoaded(): Boolean {
        return rewardedAd != null
    }

    /**
     * Set to true by the earned-reward callback in showAd. No code in this class sets it back to
     * false.
     */
    var shouldReward = false

    /**
     * Does nothing when no ad is loaded.
     */
    override fun showAd() {
        rewardedAd?.show(this) {
            shouldReward = true
        }
    }

    /**
     * A listener set after the ad has already loaded is told at once.
     */
    override fun setListener(rewardForWatchingListener: RewardForWatchingListener) {
        this.rewardForWatchingListener = rewardForWatchingListener
        if (rewardedAd != null) {
            rewardForWatchingListener.loaded()
        }
    }

    override fun clearListener() {
        this.rewardForWatchingListener = null
    }

    /**
     * Clears the current ad first, so isAdLoaded is false until the new ad arrives. After a
     * failure it reloads at once, up to 5 times in a row. A success resets the counter, so a later
     * failure gets 5 fresh retries.
     */
    override fun loadRewardedVideoAd() {
        rewardedAd = null

        RewardedAd.load(this,
            getString(R.string.rewarded_multiply_coins_ad_unit_id),
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    super.onAdLoaded(ad)
                    loadRewardedFailureRetries = 0
                    rewardedAd = ad
                    if (rewardForWatchingListener != null) {
                        rewardForWatchingListener!!.loaded()
                    }
                    // Full-screen events for this ad go to a RewardedAdCallback that holds this
                    // activity.
                    rewardedAd!!.fullScreenContentCallback =
                        RewardedAdCallback(this@MainActivity)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    if (loadRewardedFailureRetries < 5) {
                        loadRewardedFailureRetries++
                        loadRewardedVideoAd()
                    }
                }
            })
    }

    override fun didBuyRemoveAds(): Boolean {
        return didBuyRemoveAds
    }
    
    /**
     * Each fetch stores the new daily time, sends it to a visible DailyTimeCallback fragment,
     * restarts the countdown and then runs the optional response.
     */
    fun fetchDailyTime(response: ((dailyTime: DailyTime)->Unit)?=null): Task<Unit> {
        return FunctionsUtil.getDailyTime {
            updateDailyTime(it)
            startTimer(it)
            response?.invoke(it)
        }
    }

    private fun startTimer(dailyTime: DailyTime) {
        dailyTimeTimer?.discardTimer()
        // Counts down to the next day with a tick every 5000 ms. This activity receives onTick and
        // onTimeOut.
        dailyTimeTimer = LifecycleAwareTimer(dailyTime.millisUntilNextDay, 5000, this)
        dailyTimeTimer?.startTimer()
    }

    /**
     * Runs from the fetch callback and from timer ticks. The update reaches only a visible
     * DailyTimeCallback fragment in the main container, and runOnUiThread delivers it on the main
     * thread.
     */
    private fun updateDailyTime(dailyTime: DailyTime) {
        this.dailyTime = dailyTime
        supportFragmentManager.findFragmentById(R.id.main_fragment).let {
            if (it is DailyTimeCallback && it.isVisible) {
                runOnUiThread {
                    it.onDailyTimeUpdated(dailyTime)
                }
            }
        }
    }

    /**
     * Each tick copies the stored value with the timer's remaining millis and keeps the other
     * fields from the last fetch.
     */
    override fun onTick(millisUntilFinished: Long) {
        dailyTime?.let {
            updateDailyTime(it.copy(millisUntilNextDay = millisUntilFinished))
        }
    }

    /**
     * When the countdown ends, a new fetch replaces the value and starts a new timer.
     */
    override fun onTimeOut() {
        fetchDailyTime()
    }

    private fun handleRequestPermission(isGranted: Boolean) {}
}
