// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not served here); the
// stand-in ads always load, so none is made.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
