// Stand-in for Google Mobile Ads' AdLoadCallback (play-services-ads is not served here): the
// stand-in ads call onAdLoaded, posted on the main thread.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(@NonNull AdT ad) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
