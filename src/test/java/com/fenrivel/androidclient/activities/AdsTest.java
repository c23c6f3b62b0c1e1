/*
 * Checks which banner MainActivity shows after launch. The AdMob banner shows by default. The VIP
 * banner shows when the AdMob request fails, or when the VIP banner is enabled and the VIP games
 * are not installed. The last test checks that the interstitial request carries the saved unit id,
 * and that no request is made once AdMob is disabled.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenrivel.androidclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void loadedAdMobBannerShowsInTheSlotAndRemovesTheVipBanner() {
        MainActivity activity = AppRun.launch().get();
        View banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the loaded banner's slot takes the height
        // of its content.
        assertEquals(-2, banner.getLayoutParams().height);
        assertEquals(View.GONE, activity.findViewById(R.id.vipBanner).getVisibility());
    }

    @Test
    public void failedAdMobBannerCollapsesItsSlotAndFallsBackToTheVipBanner() {
        // With the VIP games installed, the VIP-first rule of the third test does not apply, so
        // the AdMob banner is tried and its failure is what brings in the VIP banner.
        AppRun.installVipGames(true);
        AppRun.save(R.string.firebase_admob_vip_banner_enabled, true);
        // Saving an unusable unit id drives the AdMob banner into its failure path.
        AppRun.save(R.string.firebase_admob_banner_id, "malformed");
        MainActivity activity = AppRun.launch().get();
        View banner = activity.findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getLayoutParams().height);
        View vipBanner = activity.findViewById(R.id.vipBanner);
        assertEquals(View.VISIBLE, vipBanner.getVisibility());

        vipBanner.performClick();
        // No VIP address is saved, so the tap opens the packaged default address from resources.
        assertEquals(AppRun.key(R.string.vip_interstitial_url), AppRun.nextOpened(activity));
    }

    @Test
    public void vipBannerWinsWhenEnabledAndTheVipGamesAreNotInstalled() {
        AppRun.save(R.string.firebase_admob_vip_banner_enabled, true);
        MainActivity activity = AppRun.launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vipBanner).getVisibility());
        // Here the AdMob view is not in the hierarchy at all, unlike the failure case, where it
        // exists but is collapsed to height 0.
        assertNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void interstitialIsRequestedWithItsUnitIdAndShownOnlyWhenAdMobIsEnabled() {
        AppRun.save(R.string.firebase_admob_interstitial_id, "ca-app-pub-1/2");
        AppRun.launch();
        // The ads library logs under the InterstitialAd tag, and the test relies on its first line
        // ending with the saved unit id.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.endsWith("ca-app-pub-1/2"));

        // Clearing the log makes any later InterstitialAd line come only from the second launch.
        ShadowLog.clear();
        // This turns off AdMob as a whole rather than the interstitial's own flag, and load must
        // then make no request.
        AppRun.save(R.string.firebase_admob_enabled, false);
        AppRun.launch();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }
}
