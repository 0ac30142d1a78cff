// Stand-in for Google Mobile Ads' RewardItem (play-services-ads is not served here); the app
// reads nothing from it.
package com.google.android.gms.ads.rewarded;

/**
 * No getAmount() or getType(), unlike the real interface.
 */
public interface RewardItem {
}
