/*
 * Reads the interstitial's on/off flag and unit id from saved preferences when it is constructed,
 * with resource defaults as the fallback. load then builds an interstitial, requests it and shows
 * it from the loaded callback. A request is made only when AdMob reports it is initialized and the
 * flag is true. A failed load is only logged with its error code.
 */
package com.fenrivel.androidclient.ads;

import android.content.Context;
import android.util.Log;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.utils.UserPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial {
    private final String TAG = "AdMobInterstitial";
    private InterstitialAd mInterstitialAd;
    public String unitId;

    private Context mContext;

    public Boolean enabled;

    public AdMobInterstitial(Context context) {
        mContext = context;
        // The preference key is itself a string resource, so a value saved under that key
        // overrides the packaged boolean, and the resource applies only when nothing is saved.
        // UserPreferences.init must already have run.
        enabled = UserPreferences.getBoolean(mContext.getResources().getString(R.string.firebase_admob_interstitial_enabled), mContext.getResources().getBoolean(R.bool.admob_interstitial_enabled));
        unitId = UserPreferences.getString(mContext.getResources().getString(R.string.firebase_admob_interstitial_id), mContext.getResources().getString(R.string.admob_interstitial_id));
    }

    /**
     * Requests an interstitial and shows it as soon as it has loaded.
     */
    public void load() {
        // enabled is read once at construction, so a later change to the saved flag only takes
        // effect if this field is reassigned.
        if (!AdMob.isInitialized() || !enabled) {
            Log.d(TAG, "Interstitial not requested. AdMob is not initialized or the interstitial is disabled");
            return;
        }
        // Each call creates a new ad object and makes one new request, replacing the previous
        // reference.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(unitId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "Interstitial failed to load. Error code: " + errorCode);
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
