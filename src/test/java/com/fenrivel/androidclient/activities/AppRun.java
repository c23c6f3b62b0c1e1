/*
 * Static helpers shared by the activity tests. They turn resource ids into preference keys, write
 * preferences before a launch, register a fake VIP games package and launch MainActivity. Tests
 * arrange state with save, launchedBefore or installVipGames, then call launch and read results
 * through nextOpened, the log or the nested shadow. That shadow replaces
 * FirebaseAnalytics.logEvent in tests that register it and records every call in static lists.
 */
package com.fenrivel.androidclient.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.utils.UserPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: saved preferences, the VIP games package, and MainActivity launched as the app does. */
final class AppRun {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Preference keys are string resources, so this returns the same key text the app reads with
     * getString.
     */
    static String key(int id) {
        return context().getString(id);
    }

    /** Saves a value the way the app does, before the activity reads it. */
    static void save(int keyId, Object value) {
        // init runs on every save because a test may save before any activity has set up
        // UserPreferences, when its static field would still be null.
        UserPreferences.init(context());
        // The value's runtime type picks the setter. Anything that is not a Boolean or an Integer
        // is cast to String, so another type throws ClassCastException, and null goes to
        // setString.
        if (value instanceof Boolean) {
            UserPreferences.setBoolean(key(keyId), (Boolean) value);
        } else if (value instanceof Integer) {
            UserPreferences.setInteger(key(keyId), (Integer) value);
        } else {
            UserPreferences.setString(key(keyId), (String) value);
        }
    }

    /** A later launch: onboarding is done and launchesBefore launches were counted. */
    static void launchedBefore(int launchesBefore) {
        save(R.string.preferences_onboarding, false);
        // MainActivity is expected to add one on the next launch: launchedBefore(1) followed by a
        // launch leaves the count at 2.
        save(R.string.preferences_app_launch_count, launchesBefore);
    }

    static void installVipGames(boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = key(R.string.vipgames_id);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // enabled false models the VIP games as present but disabled, which LaunchRulesTest
        // expects to be treated like not installed.
        info.applicationInfo.enabled = enabled;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    static ActivityController<MainActivity> launch() {
        // setup drives create, start, post-create, resume and visible, in that order.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Half a second lets short posted work run, but stays short of the rating dialog's delay:
        // LaunchRulesTest expects no dialog right after launch.
        idle(Duration.ofMillis(500));
        return controller;
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The address of the next page the activity opened, or null. */
    static String nextOpened(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call removes one intent from the activity's started queue, so a second call returns
        // the next intent or null.
        return intent == null ? null : intent.getDataString();
    }

    /** Records the events that reach Firebase Analytics. */
    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebaseAnalytics {
        /**
         * events and params are parallel lists: logEvent appends to both, so params.get(i) belongs
         * to events.get(i). Being static, they are cleared before each test that reads them.
         */
        static final List<String> events = new ArrayList<>();
        static final List<Bundle> params = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle bundle) {
            events.add(name);
            params.add(bundle);
        }

        static void clear() {
            events.clear();
            params.clear();
        }
    }
}
