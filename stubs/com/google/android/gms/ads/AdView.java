// Stand-in for Google Mobile Ads' AdView (play-services-ads is not served here): a plain view
// that takes the banner's size and draws nothing; loadAd fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import androidx.annotation.NonNull;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(@NonNull Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * May be set again here; the SDK throws once a size is set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(@NonNull AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = adSize == null ? 0 : adSize.getWidthInPixels(getContext());
        int height = adSize == null ? 0 : adSize.getHeightInPixels(getContext());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
