// Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad server is rebuilt:
// a request is answered here, on the main thread, from the unit id and whether initialize ran.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private static String sAppId;

    public static void initialize(Context context, String appId) {
        sAppId = appId;
    }

    /** Loads for a well-formed unit id (ca-app-pub-digits/digits) after initialize, else fails. */
    static void answer(String unitId, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sAppId == null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            } else if (unitId == null || !unitId.matches("ca-app-pub-\\d+/\\d+")) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                listener.onAdLoaded();
            }
        });
    }
}
