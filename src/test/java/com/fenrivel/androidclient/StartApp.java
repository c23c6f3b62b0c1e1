/*
 * Each launch builds the splash activity and advances the main looper three seconds so its delayed
 * work runs. It then starts MainActivity with the intent the splash issued and prints the game
 * page, each page opened, whether the VIP banner is shown and whether a rating dialog is up. Every
 * launch ends by taking MainActivity through destroy before the next one starts.
 */
package com.fenrivel.androidclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fenrivel.androidclient.activities.MainActivity;
import com.fenrivel.androidclient.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The app's start, not a test (README): launches SplashActivity under Robolectric, lets its delay
 * pass and brings the MainActivity that it opened through resume, with the app's log on stdout.
 * -Dlaunches=N launches it N times over the same saved preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        // Integer.getInteger gives 1 when the property is missing or not a number, and a value of
        // 0 or less runs no launch.
        for (int launch = 1; launch <= Integer.getInteger("launches", 1); launch++) {
            System.out.println("== Launch " + launch);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // This relies on the splash having started an activity within the three seconds, since
            // next would otherwise be null.
            System.out.println("Splash finished: " + splash.isFinishing() + ", opened " + next.getComponent().getShortClassName());

            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            WebView game = main.get().findViewById(R.id.webview);
            System.out.println("Game page: " + shadowOf(game).getLastLoadedUrl());
            // Each getNextStartedActivity call removes one intent from the queue, so the loop
            // prints every opened page once and stops at null.
            for (Intent opened; (opened = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
                System.out.println("Opened: " + opened.getData());
            }
            System.out.println("VIP banner shown: " + main.get().findViewById(R.id.vipBanner).isShown());
            // Within one run the latest dialog may belong to an earlier launch, but that one was
            // dismissed, so it reports as not showing.
            Dialog rating = ShadowDialog.getLatestDialog();
            System.out.println("Rating dialog showing: " + (rating != null && rating.isShowing()));
            if (rating != null) {
                rating.dismiss();
            }
            // Completes the life cycle before the next launch builds a new MainActivity.
            main.pause().stop().destroy();
        }
    }
}
