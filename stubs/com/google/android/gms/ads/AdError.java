// Stand-in for Google Mobile Ads' AdError (play-services-ads is not served here); the stand-in
// ads never fail, so none is made.
package com.google.android.gms.ads;

/**
 * Holds no code or message, unlike the SDK's AdError.
 */
public class AdError {
}
