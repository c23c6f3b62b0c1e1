/*
 * Reads whether ads are on and the app ad id from user preferences, with bundled resources as
 * fallbacks, and starts the Mobile Ads SDK only when ads are enabled. The outcome goes into a
 * static flag that AdMobBanner checks, so an AdMob must be built before any banner.
 */
package com.fenrivel.androidclient.ads;

import android.content.Context;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.utils.UserPreferences;
import com.google.android.gms.ads.MobileAds;

public class AdMob {
    private final String TAG = "AdMob";
    public String unitId;

    /**
     * Static, so one construction sets it for the whole process, and each new instance overwrites
     * it.
     */
    private static Boolean isInitialized = false;

    private Context mContext;

    public Boolean enabled;

    public AdMob(Context context) {
        this.enabled = UserPreferences.getBoolean(context.getResources().getString(R.string.firebase_admob_enabled), context.getResources().getBoolean(R.bool.admob_enabled));
        this.unitId = UserPreferences.getString(context.getResources().getString(R.string.firebase_admob_id), context.getResources().getString(R.string.admob_id));
        mContext = context;
        this.init();
    }

    private void init() {
        if (enabled) {
            isInitialized = true;
            MobileAds.initialize(this.mContext.getApplicationContext(), this.unitId);
        } else {
            isInitialized = false;
        }
    }

    static Boolean isInitialized() {
        return isInitialized;
    }
}
