// Stand-in for the Google Mobile Ads SDK's interstitial (see MobileAds). show() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        MobileAds.answer(mAdUnitId, mAdListener);
    }

    public void show() {
        Log.d("InterstitialAd", "Showing interstitial " + mAdUnitId);
    }
}
