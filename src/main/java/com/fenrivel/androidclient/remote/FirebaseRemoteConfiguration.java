/*
 * Sets up the Firebase Remote Config singleton with developer mode off and registers in-app
 * defaults for the ad, cross-promotion and rate prompt settings. Each key is a string resource
 * that AdMob and AdMobBanner also use as a preference key. Each default comes from a bool, string
 * or integer resource, so remote and local fallbacks start out equal. The constructor does all the
 * work, and no fetch or activate happens here; until one runs, reads from mFirebaseRemoteConfig
 * return these defaults.
 */
package com.fenrivel.androidclient.remote;

import android.content.Context;

import com.fenrivel.androidclient.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfiguration {

    private Context mContext;
    /**
     * Public so callers can fetch and read values from the same object; getInstance returns a
     * process-wide singleton, so the settings and defaults applied here affect every user of it.
     */
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    public FirebaseRemoteConfiguration(Context context) {
        mContext = context;
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // With developer mode off, the library applies its normal fetch throttling.
        Boolean developerMode = false;

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(developerMode)
                .build();

        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        this.setDefaults();
    }

    private void setDefaults() {
        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_enabled), mContext.getResources().getBoolean(R.bool.admob_enabled));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_id), mContext.getResources().getString(R.string.admob_id));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_banner_id), mContext.getResources().getString(R.string.admob_banner_id));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_interstitial_id), mContext.getResources().getString(R.string.admob_interstitial_id));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_interstitial_enabled), mContext.getResources().getBoolean(R.bool.admob_interstitial_enabled));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_banner_enabled), mContext.getResources().getBoolean(R.bool.admob_banner_enabled));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_vip_banner_enabled), mContext.getResources().getBoolean(R.bool.vip_banner_enabled));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_vip_interstitial_enabled), mContext.getResources().getBoolean(R.bool.vip_interstitial_enabled));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_crosspromo_interstitial), mContext.getResources().getBoolean(R.bool.crosspromo_interstitial_enabled));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_banner_onmenu_enabled), mContext.getResources().getBoolean(R.bool.admob_banner_onmenu_enabled));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_rate_pop_count), mContext.getResources().getInteger(R.integer.rate_us_onapp_launch));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_crosspromo_count), mContext.getResources().getInteger(R.integer.crosspromo_interstitial_onapp_launch));
        remoteConfigDefaults.put(mContext.getResources().getString(R.string.firebase_admob_vip_banner_url), mContext.getResources().getString(R.string.vip_interstitial_url));
        // Values keep the types of their resources: Boolean for the enable flags, Integer for the
        // two counts, and String for the ids and the URL.
        mFirebaseRemoteConfig.setDefaults(remoteConfigDefaults);
    }
}
