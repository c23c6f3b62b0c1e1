/*
 * Checks what MainActivity does on each launch, depending on the saved launch count. The first
 * launch opens onboarding and allows the interstitial. Rating launches, such as the fifth and
 * tenth, show the rating dialog after a delay until the app is rated. VIP launches, such as the
 * third and sixth, open the VIP games page unless those games are installed and enabled. Other
 * launches allow the interstitial. A launch that shows the dialog or opens the VIP page makes no
 * interstitial request. Preferences persist within a test, so later launches build on earlier
 * counts.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchRulesTest {

    private static boolean interstitialShown() {
        // Any InterstitialAd log line is taken as proof of a request, and clearing the log makes
        // the next call see only later launches.
        boolean shown = !ShadowLog.getLogsForTag("InterstitialAd").isEmpty();
        ShadowLog.clear();
        return shown;
    }

    private static int launchCount() {
        // Gives 0 when nothing is saved, which is the state before the first launch.
        return UserPreferences.getInteger(AppRun.key(R.string.preferences_app_launch_count), 0);
    }

    @Test
    public void firstLaunchAllowsTheInterstitialAndOpensOnboardingOnce() {
        MainActivity first = AppRun.launch().get();
        assertEquals(AppRun.key(R.string.navigation_onboarding), AppRun.nextOpened(first));
        assertTrue(interstitialShown());
        assertEquals(1, launchCount());

        MainActivity second = AppRun.launch().get();
        // The second launch reuses the first launch's preferences and opens no onboarding again,
        // while the count reaches 2.
        assertNull(AppRun.nextOpened(second));
        assertEquals(2, launchCount());
    }

    @Test
    public void everyNthLaunchShowsTheRatingDialogAfterTheSplashDelayUntilRated() {
        AppRun.launchedBefore(4);
        AppRun.launch();
        // Right after launch no dialog exists yet, and it appears only after three more seconds of
        // looper time.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        AppRun.idle(Duration.ofSeconds(3));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(interstitialShown());

        AppRun.launchedBefore(9);
        // Once rated, the tenth launch shows no new dialog: the one shown dialog is still the
        // fifth launch's, and the interstitial is back.
        AppRun.save(R.string.preferences_app_rated, true);
        AppRun.launch();
        AppRun.idle(Duration.ofSeconds(3));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(interstitialShown());
    }

    @Test
    public void everyMthLaunchOpensTheVipGamesPageUnlessTheyAreInstalledAndEnabled() {
        // Installed but disabled counts as not installed, so the third launch opens the VIP page
        // and saves false for the installed flag.
        AppRun.installVipGames(false);
        AppRun.launchedBefore(2);
        MainActivity third = AppRun.launch().get();
        assertEquals(AppRun.key(R.string.navigation_vip), AppRun.nextOpened(third));
        assertFalse(UserPreferences.getBoolean(AppRun.key(R.string.preferences_vip_games_installed), true));
        assertFalse(interstitialShown());

        // Registering the package again as enabled changes the outcome, so the sixth launch opens
        // nothing and the interstitial is allowed.
        AppRun.installVipGames(true);
        AppRun.launchedBefore(5);
        MainActivity sixth = AppRun.launch().get();
        assertNull(AppRun.nextOpened(sixth));
        assertTrue(UserPreferences.getBoolean(AppRun.key(R.string.preferences_vip_games_installed), false));
        assertTrue(interstitialShown());
    }

    @Test
    public void otherLaunchesAllowTheInterstitialUnlessItIsDisabled() {
        AppRun.launchedBefore(1);
        AppRun.launch();
        assertTrue(interstitialShown());
        assertEquals(2, launchCount());

        // Only the interstitial's own flag is cleared here, while AdsTest turns off AdMob as a
        // whole.
        AppRun.save(R.string.firebase_admob_interstitial_enabled, false);
        AppRun.launch();
        assertFalse(interstitialShown());
    }
}
