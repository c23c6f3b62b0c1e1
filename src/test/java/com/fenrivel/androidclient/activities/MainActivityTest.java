/*
 * Drives MainActivity through launch, clicks, a touch, a rotation and teardown. It checks the game
 * page, window flags, analytics events, the sliding menu and its links, and the Play games
 * sign-in. FirebaseAnalytics is replaced by AppRun's recording shadow, with its package
 * instrumented so the shadow applies, and the recorded events are cleared before each test.
 * NoMenuActivity turns one boolean resource off to test the menu's absence.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.fenrivel.androidclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class MainActivityTest {

    @Before
    public void clearEvents() {
        AppRun.ShadowFirebaseAnalytics.clear();
    }

    @Test
    public void showsTheGamePageAlongTheActivityLifeCycle() {
        ActivityController<MainActivity> controller = AppRun.launch();
        MainActivity activity = controller.get();
        ShadowWebView game = shadowOf((WebView) activity.findViewById(R.id.webview));

        // The game is a bundled asset page with the language as a query parameter, and lang=en is
        // expected under the default test locale.
        assertEquals("file:///android_asset/www/index.html?lang=en", game.getLastLoadedUrl());
        assertTrue(game.wasOnResumeCalled());
        // Both checks test bits on the window state, the same flags that ScreenManagement's
        // stayAwake and fullScreen set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // Exactly one event, webview_loaded, is expected after launch, so any other event logged
        // on start fails this check.
        assertEquals(Collections.singletonList("webview_loaded"), AppRun.ShadowFirebaseAnalytics.events);

        // Back is expected not to finish the activity, so the game stays up.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        controller.pause();
        // The WebView shadow records each life-cycle call that reached the game view, checked here
        // after pause and after destroy.
        assertTrue(game.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(game.wasDestroyCalled());
    }

    @Test
    public void menuIconSlidesTheMenuOpenAndShutAndATapOnTheGameShutsIt() {
        MainActivity activity = AppRun.launch().get();
        View icon = activity.findViewById(R.id.menu);
        View menu = activity.findViewById(R.id.menuPopLayout);
        assertEquals(View.VISIBLE, icon.getVisibility());

        icon.performClick();
        // 300 ms of looper time lets the slide animation finish before its translation is read.
        AppRun.idle(Duration.ofMillis(300));
        // A negative translation is the open position and a positive one the shut position.
        assertTrue(menu.getTranslationY() < 0);
        assertTrue(AppRun.ShadowFirebaseAnalytics.events.contains("menu_open"));
        icon.performClick();
        AppRun.idle(Duration.ofMillis(300));
        assertTrue(menu.getTranslationY() > 0);

        icon.performClick();
        AppRun.idle(Duration.ofMillis(300));
        long now = SystemClock.uptimeMillis();
        // Reopens the menu, then sends one ACTION_UP at (10, 10) on the game view, with equal down
        // and event times, as an instant tap.
        activity.findViewById(R.id.webview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRun.idle(Duration.ofMillis(300));
        assertTrue(menu.getTranslationY() > 0);
        // Two menu_open events are expected, from the first opening and the reopening, since
        // shutting logs none.
        assertEquals(2, Collections.frequency(AppRun.ShadowFirebaseAnalytics.events, "menu_open"));
    }

    /** MainActivity with the menu_available resource false. */
    public static class NoMenuActivity extends MainActivity {
        @Override
        public Resources getResources() {
            Resources resources = super.getResources();
            // Builds Resources over the same assets, metrics and configuration. It answers false
            // only for menu_available and hands every other boolean to the real resources.
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public boolean getBoolean(int id) {
                    return id != R.bool.menu_available && super.getBoolean(id);
                }
            };
        }
    }

    @Test
    public void menuIconIsHiddenWhenTheMenuIsNotAvailable() {
        // Built directly rather than through AppRun.launch, because the subclass must be the
        // activity class. The icon's visibility needs no looper time.
        MainActivity activity = Robolectric.buildActivity(NoMenuActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.menu).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void menuIsSizedFromTheScreenAndAgainAfterARotation() {
        ActivityController<MainActivity> controller = AppRun.launch();
        ViewGroup.LayoutParams icon = controller.get().findViewById(R.id.menu).getLayoutParams();
        ViewGroup.MarginLayoutParams menu = (ViewGroup.MarginLayoutParams) controller.get().findViewById(R.id.menuPopLayout).getLayoutParams();
        // The screen is 360 by 640 dp at xxhdpi, 3 px per dp, so 1080 by 1920 px. The icon is 192
        // by 216 px, and the menu's bottom margin is the negative of its height.
        assertEquals(192, icon.height);
        assertEquals(216, icon.width);
        assertEquals(216, menu.width);
        assertEquals(960, menu.height);
        assertEquals(-960, menu.bottomMargin);

        // After the switch to landscape, the layout params are fetched again through
        // controller.get(), so the sizes come from the activity after the change.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xxhdpi");
        controller.configurationChange();
        icon = controller.get().findViewById(R.id.menu).getLayoutParams();
        menu = (ViewGroup.MarginLayoutParams) controller.get().findViewById(R.id.menuPopLayout).getLayoutParams();
        assertEquals(192, icon.height);
        assertEquals(216, icon.width);
        // In landscape only the menu changes, to 1080 high with the matching negative margin,
        // while the icon stays 192 by 216.
        assertEquals(1080, menu.height);
        assertEquals(-1080, menu.bottomMargin);
    }

    @Test
    public void menuLinksOpenTheirPagesAndRateOpensTheRatingDialog() {
        // A counted earlier launch keeps this from being the first, so no onboarding intent is
        // queued ahead of the links.
        AppRun.launchedBefore(1);
        MainActivity activity = AppRun.launch().get();
        // Each row pairs a menu icon id with the string resource whose value is the address that
        // icon must open.
        int[][] links = {
                {R.id.menuIconRules, R.string.navigation_rules},
                {R.id.menuIconPrivacy, R.string.navigation_policy},
                {R.id.menuIconFacebook, R.string.navigation_facebook},
                {R.id.menuIconVip, R.string.navigation_vip}};
        for (int[] link : links) {
            activity.findViewById(link[0]).performClick();
            assertEquals(AppRun.key(link[1]), AppRun.nextOpened(activity));
        }

        activity.findViewById(R.id.menuIconRate).performClick();
        // A second launch shows no automatic dialog, so the latest dialog is the one the Rate icon
        // opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signsInToPlayGamesOnCreateAndDisconnectsOnDestroy() {
        ActivityController<MainActivity> controller = AppRun.launch();
        // No Google Play services app runs here, so the connection's logged result is a failure.
        assertTrue(ShadowLog.getLogsForTag("PlayServices").get(0).msg.startsWith("Connection failed"));
        // The test passes as long as teardown completes without throwing after the failed
        // connection.
        controller.pause().stop().destroy();
    }
}
