/*
 * Looks up the VIP banner view once and wires its tap to open an address through
 * NavigationManager. load makes the banner visible only when enabled is true, while remove always
 * hides it with GONE so it takes no layout space.
 */
package com.fenrivel.androidclient.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.managers.NavigationManager;

/**
 * The VIP games banner in activity_main. A tap opens the VIP address from the remote config.
 */
public class BannerUtil {
    private Context mContext;
    private View mBanner;

    public Boolean enabled;

    public BannerUtil(Activity activity, Context context, Boolean enabled) {
        mContext = context;
        this.enabled = enabled;
        mBanner = activity.findViewById(R.id.vipBanner);
        NavigationManager navigationManager = new NavigationManager(activity);
        // The address is read on each tap, not at construction, so a value saved later is used.
        // When none is saved, the packaged VIP address applies.
        mBanner.setOnClickListener(view -> navigationManager.navigate(UserPreferences.getString(
                mContext.getResources().getString(R.string.firebase_admob_vip_banner_url),
                mContext.getResources().getString(R.string.vip_interstitial_url))));
    }

    public void load() {
        if (enabled) {
            mBanner.setVisibility(View.VISIBLE);
        }
    }

    public void remove() {
        mBanner.setVisibility(View.GONE);
    }
}
