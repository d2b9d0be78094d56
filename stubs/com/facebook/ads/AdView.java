/*
 * Stand-in for the ad service's banner (the real SDK is not served here): an empty view of the
 * banner's height that loads no ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final int height;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        height = Math.round(adSize.height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
