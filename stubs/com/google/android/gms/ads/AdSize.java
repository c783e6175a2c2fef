// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which is an ad
// service, not rebuilt: only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** No ad is served here, so the size is not kept. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
