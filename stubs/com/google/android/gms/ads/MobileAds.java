// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served here): ads load
// locally and show nothing; see AdView, InterstitialAd, AppOpenAd and RewardedAd.
package com.google.android.gms.ads;

import android.content.Context;
import androidx.annotation.NonNull;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(@NonNull Context context) {
    }
}
