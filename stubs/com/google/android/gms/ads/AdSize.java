// Stand-in for Google Mobile Ads' AdSize (play-services-ads is not served here): sizes in dp; an
// anchored adaptive banner is 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;
import androidx.annotation.NonNull;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @NonNull
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(@NonNull Context context,
            int width) {
        // Fixed height; the SDK picks it from the screen.
        return new AdSize(width, 50);
    }

    public int getWidthInPixels(@NonNull Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(@NonNull Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
