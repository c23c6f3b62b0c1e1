/*
 * Places one banner in the view that has the adView id, choosing between an in-house banner from
 * BannerUtil and an AdMob smart banner. The constructor reads enable flags and the unit id from
 * user preferences, with resource fallbacks, and records whether AdMob was initialized at that
 * moment. Each load call removes the current adView from its RelativeLayout parent. It then either
 * hands off to BannerUtil or inserts a fresh AdView with the same id. That view's listener resizes
 * it and shows or removes the BannerUtil banner depending on whether the ad loads.
 */
package com.fenrivel.androidclient.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.utils.BannerUtil;
import com.fenrivel.androidclient.utils.UserPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner {
    private final String TAG = "AdMobBanner";
    private AdView mAdView;
    public String unitId;

    /**
     * Copy of AdMob.isInitialized() taken at construction; initializing AdMob later does not
     * change it, so a banner built before AdMob never shows an AdMob ad.
     */
    private Boolean isInitialized;

    private IAdMobBanner mIAdMobBanner;

    private Context mContext;
    private Activity mActivity;

    public Boolean enabled;
    public Boolean vipBannerEnabled;

    private BannerUtil bannerUtil;


    public AdMobBanner(Activity activity, Context context, IAdMobBanner adMobBanner) {
        mActivity = activity;
        mContext = context;

        enabled = UserPreferences.getBoolean(mActivity.getResources().getString(R.string.firebase_admob_banner_enabled), mContext.getResources().getBoolean(R.bool.admob_banner_enabled));
        unitId = UserPreferences.getString(mActivity.getResources().getString(R.string.firebase_admob_banner_id), mContext.getResources().getString(R.string.admob_banner_id));

        if (AdMob.isInitialized()) {
            // The callback is kept only in this case, and load uses it only inside the branch that
            // requires isInitialized.
            mIAdMobBanner = adMobBanner;
            isInitialized = true;
        }
        else
        {
            Log.d(TAG, "Can't create banner. AdMob is not initialized");
            isInitialized =false;
        }

        vipBannerEnabled = UserPreferences.getBoolean(mContext.getResources().getString(R.string.firebase_admob_vip_banner_enabled), mContext.getResources().getBoolean(R.bool.vip_banner_enabled));

        bannerUtil = new BannerUtil(mActivity, mContext, vipBannerEnabled);
    }

    public void load() {

        try {
            // After the first load this finds the previously added mAdView, because it is given
            // the same id. Each call therefore replaces the last banner. If the view or its
            // RelativeLayout parent is missing or of another type, the lookup throws and the
            // catch below absorbs it.
            final AdView ad = mActivity.findViewById(R.id.adView);
            final RelativeLayout parent = (RelativeLayout) ad.getParent();

            parent.removeView(ad);

            Log.d("INITIALIZE", String.valueOf(isInitialized));
            Log.d("ENABLED", String.valueOf(enabled));

            // The in-house banner takes priority when it is enabled and the vip games flag is not
            // set (false when absent), so the AdMob ad is skipped even if it is enabled.
            if (vipBannerEnabled && !UserPreferences.getBoolean(mContext.getResources().getString(R.string.preferences_vip_games_installed), false)) {
                bannerUtil.load();
            } else if (isInitialized && enabled) {
                // Destroying the previous AdView releases its resources; the parent no longer
                // holds a view with this id after the removeView above.
                if (mAdView != null) {
                    mAdView.destroy();
                }

                mAdView = new AdView(mContext);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(unitId);
                mAdView.setId(R.id.adView);

                Log.d("mAdView ", mAdView.getAdSize() + " size");

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        mIAdMobBanner.onAdFailedToLoad(errorCode);

                        mAdView.setVisibility(View.GONE);

                        // Reuses the layout params of the view removed at the start, so the new
                        // banner keeps the old one's position rules, and height 0 collapses its
                        // slot.
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ad.getLayoutParams();
                        p.height = 0;
                        mAdView.setLayoutParams(p);

                        bannerUtil.load();

                        Log.d(TAG, "Ad is not loaded");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mIAdMobBanner.onAdLoaded();

                        mAdView.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ad.getLayoutParams();
                        p.height = AdSize.SMART_BANNER.getHeight();
                        mAdView.setLayoutParams(p);

                        // Takes down any in-house banner put up by an earlier failure or by the
                        // vip branch.
                        bannerUtil.remove();

                        Log.d(TAG, " Ad Loaded");
                    }
                });

                parent.addView(mAdView);

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        } catch (Exception e) {
            // Any exception is only logged; if it comes after removeView, no banner is put back.
            Log.d("AdResize", Log.getStackTraceString(e));
        }
    }

}
