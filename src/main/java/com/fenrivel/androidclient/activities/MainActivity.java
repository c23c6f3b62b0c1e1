/*
 * Hosts the game in a web view loaded from bundled assets, with a slide-up menu, ads, analytics,
 * rate prompts and remote configuration around it. onCreate builds each helper and wires the menu
 * clicks to navigation. It then uses a stored launch counter to show the rate dialog, navigate to
 * the vip screen or allow an interstitial, and first-run onboarding runs after that choice.
 * onStart copies Firebase remote config values into UserPreferences, and later launches read them
 * back with resource defaults as fallback. The menu and ad flags are shared between lifecycle
 * callbacks and listeners.
 */
package com.fenrivel.androidclient.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.ads.AdMob;
import com.fenrivel.androidclient.ads.AdMobBanner;
import com.fenrivel.androidclient.ads.AdMobInterstitial;
import com.fenrivel.androidclient.ads.IAdMobBanner;
import com.fenrivel.androidclient.analytics.Analytics;
import com.fenrivel.androidclient.managers.NavigationManager;
import com.fenrivel.androidclient.managers.ScreenManagement;
import com.fenrivel.androidclient.remote.FirebaseRemoteConfiguration;
import com.fenrivel.androidclient.social.PlayServices;
import com.fenrivel.androidclient.utils.ExitDialogUtil;
import com.fenrivel.androidclient.utils.RateDialogUtil;
import com.fenrivel.androidclient.utils.UserPreferences;
import com.fenrivel.androidclient.webview.Webview;
import com.google.android.gms.tasks.Task;

public class MainActivity extends AppCompatActivity {

    private final String TAG = "MainActivity";
    Webview webview;
    AdMob adMob;
    AdMobBanner adMobBanner;
    AdMobInterstitial adMobInterstitial;
    PlayServices playServices;
    ScreenManagement screenManager;
    NavigationManager navigationManager;
    RateDialogUtil rateDialogUtil;
    ExitDialogUtil exitDialogUtil;
    FirebaseRemoteConfiguration firebaseRemoteConfiguration;
    View menuPopLayout;

    ImageView menuIcon;
    ImageView menuIconFacebook;
    ImageView menuIconRules;
    ImageView menuIconPrivacy;
    ImageView menuIconRate;
    ImageView menuIconVip;
    /**
     * True while the menu panel is shown. Each toggle passes the old value to slideAnimation and
     * then flips it.
     */
    private boolean menuOpened = false;
    /**
     * Blocks overlapping banner loads. loadBanner clears it when a load starts, and the banner
     * listener sets it again on success or failure, so resumes and configuration changes start a
     * new load only after the previous one has ended.
     */
    private boolean admobBannerCanLoad = true;
    /**
     * Set only in showCrosspromoBanner, where it decides whether the interstitial load is issued.
     * showOnboarding also clears it.
     */
    private boolean admobInterstitialCanLoad = false;

    /**
     * Extra distance added to the panel height when sliding. scaleMenu replaces the 200 default
     * with the scaled icon width.
     */
    private int offsetMenuAnimationDistance = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // UserPreferences must be initialised before any read or write below, including the vip
        // flag written on the next line.
        UserPreferences.init(getApplicationContext());
        // Recomputed on every creation, so the stored flag follows installs or removals made
        // between launches.
        UserPreferences.setBoolean(this.getResources().getString(R.string.preferences_vip_games_installed), isPackageInstalled());

        // Play services exist only when this resource flag is true. onDestroy checks the same flag
        // before disconnecting.
        if (this.getResources().getBoolean(R.bool.play_services_available)) {
            playServices = new PlayServices(this);
            playServices.setup();
            playServices.connect();
        }

        screenManager = new ScreenManagement(this);
        navigationManager = new NavigationManager(this);
        menuPopLayout = findViewById(R.id.menuPopLayout);
        menuIcon = findViewById(R.id.menu);
        menuIconFacebook = findViewById(R.id.menuIconFacebook);
        menuIconRules = findViewById(R.id.menuIconRules);
        menuIconPrivacy = findViewById(R.id.menuIconPrivacy);
        menuIconRate = findViewById(R.id.menuIconRate);
        menuIconVip = findViewById(R.id.menuIconVip);

        menuIcon.setOnClickListener(view -> {
            // Receives the state before the toggle, so false opens the panel and true closes it.
            slideAnimation(menuOpened);
            menuOpened = !menuOpened;
        });

        menuIconRules.setOnClickListener(view -> navigationManager.navigate(this.getResources().getString(R.string.navigation_rules)));
        menuIconPrivacy.setOnClickListener(view -> navigationManager.navigate(this.getResources().getString(R.string.navigation_policy)));
        // rateDialogUtil is assigned further down in onCreate. The lambda reads the field at click
        // time, so it is set by then.
        menuIconRate.setOnClickListener(view -> rateDialogUtil.showRateDialog());
        menuIconFacebook.setOnClickListener(view -> navigationManager.navigate(this.getResources().getString(R.string.navigation_facebook)));
        menuIconVip.setOnClickListener(view -> navigationManager.navigate(this.getResources().getString(R.string.navigation_vip)));


        // Only the icon is hidden. The listeners above stay attached.
        if (!this.getResources().getBoolean(R.bool.menu_available)) {
            menuIcon.setVisibility(View.GONE);
        }

        // Needs menuIcon and menuPopLayout from the lookups above.
        scaleMenu();
        screenManager.stayAwake();

        Analytics.init(this);

        rateDialogUtil = new RateDialogUtil(this, this);
        webview = new Webview(this);
        // The game language is passed to the bundled page as a query parameter taken from
        // resources.
        webview.load("file:///android_asset/www/index.html?lang=" + this.getResources().getString(R.string.game_lang));

        // Lifting a finger anywhere on the web view closes an open menu. Returning false leaves
        // the touch to the web view as well.
        webview.getView().setOnTouchListener((View view, MotionEvent event) -> {
            if (menuOpened && event.getAction() == MotionEvent.ACTION_UP) {
                slideAnimation(menuOpened);
                menuOpened = !menuOpened;
            }
            return false;
        });

        adMob = new AdMob(this);
        // Both callbacks re-enable loading, so a failed banner is retried on the next resume or
        // configuration change.
        adMobBanner = new AdMobBanner(this, this, new IAdMobBanner() {
            @Override
            public void onAdLoaded() {
                admobBannerCanLoad = true;
            }
            @Override
            public void onAdFailedToLoad(int error) {
                Log.d(TAG, "Banner failed to load. Error code: " + error);
                admobBannerCanLoad = true;
            }
        });
        adMobInterstitial = new AdMobInterstitial(this);
        firebaseRemoteConfiguration = new FirebaseRemoteConfiguration(this);

        // Must run after rateDialogUtil, navigationManager and adMobInterstitial exist.
        // showOnboarding runs afterwards, so its navigation follows any vip navigation chosen
        // here.
        showCrosspromoBanner();
        showOnboarding();

        //Firebase event
        Analytics.trackFirebaseEvent(this.getResources().getString(R.string.analytics_webview_loaded), null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A zero cache expiration fetches on every start. onCreate has already made its launch
        // decisions, so fetched values take effect from a later launch.
        fetchFirebaseRemoteConfiguration();
    }

    @Override
    protected void onResume() {
        super.onResume();

        screenManager.fullScreen();
        // Runs on every resume. The admobBannerCanLoad guard skips it while a load is in flight.
        loadBanner();
        webview.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        webview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        webview.onDestroy();
        if (this.getResources().getBoolean(R.bool.play_services_available)) {
            playServices.disconnect();
        }
    }

    @Override
    public void onBackPressed() {
        //disable the default back button
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The banner is reloaded and the menu rescaled because screen dimensions can change here.
        loadBanner();
        scaleMenu();
    }

    /**
     * Increments the launch counter and picks at most one action. Example: stored count 5 gives
     * launch 6. With a rate count of 3, 6 % 3 == 0 shows the rate dialog if rating is available
     * and not done. Otherwise, with a crosspromo count of 4, 6 % 4 is 2, so the vip screen is
     * skipped and the interstitial is allowed if enabled. Launch 1 always allows the interstitial.
     * A count of zero makes the modulo throw ArithmeticException.
     */
    private void showCrosspromoBanner() {

        int lastLaunch = UserPreferences.getInteger(getString(R.string.preferences_app_launch_count), 0);
        boolean isRated = UserPreferences.getBoolean(getString(R.string.preferences_app_rated), false);
        boolean isAdmobInterstitialEnabled = UserPreferences.getBoolean(getString(R.string.firebase_admob_interstitial_enabled), this.getResources().getBoolean(R.bool.admob_interstitial_enabled));
        boolean isVipInterstitialEnabled = UserPreferences.getBoolean(getString(R.string.firebase_admob_vip_interstitial_enabled), this.getResources().getBoolean(R.bool.vip_interstitial_enabled));
        boolean isRateAppAvailable = this.getResources().getBoolean(R.bool.rate_app_available);

        Log.d("AppLaunch: ", String.valueOf(lastLaunch));

        lastLaunch++;
        if(lastLaunch > 1) {
            if (lastLaunch%UserPreferences.getInteger(getString(R.string.firebase_admob_rate_pop_count), this.getResources().getInteger(R.integer.rate_us_onapp_launch)) == 0 && isRateAppAvailable && !isRated) {
                // The dialog is delayed by the splash delay rather than shown during creation.
                new Handler().postDelayed(() -> rateDialogUtil.showRateDialog(), this.getResources().getInteger(R.integer.splash_screen_delay));
                //Otherwise try to redirect to vip games, or allow the interstitial ad
            } else if (lastLaunch%UserPreferences.getInteger(getString(R.string.firebase_admob_crosspromo_count), this.getResources().getInteger(R.integer.crosspromo_interstitial_onapp_launch)) == 0 && isVipInterstitialEnabled && !isPackageInstalled()) {
                navigationManager.navigate(this.getResources().getString(R.string.navigation_vip));
            } else if (isAdmobInterstitialEnabled) {
                admobInterstitialCanLoad = true;
            }
        }else{
            admobInterstitialCanLoad = true;
        }
        // The new count is saved after the decision, so the next launch starts from it.
        UserPreferences.setInteger(getString(R.string.preferences_app_launch_count), lastLaunch);

        if(admobInterstitialCanLoad) {
            adMobInterstitial.load();
        }
    }

    /**
     * Copies the remote keys into UserPreferences under the same key names, where
     * showCrosspromoBanner and other readers look them up with resource defaults.
     */
    private void fetchFirebaseRemoteConfiguration() {

        Task task = firebaseRemoteConfiguration.mFirebaseRemoteConfig.fetch(0);
        task.addOnFailureListener(this, e -> Log.d("FirebaseRemoteKey", "failna kato kuche shotot " + e.getMessage()));
        task.addOnSuccessListener(this, o -> {
            // Activation makes the fetched values visible to the getBoolean and getString calls
            // below.
            firebaseRemoteConfiguration.mFirebaseRemoteConfig.activateFetched();
            UserPreferences.setBoolean(getString(R.string.firebase_admob_enabled), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(getString(R.string.firebase_admob_enabled)));
            UserPreferences.setString(getString(R.string.firebase_admob_id), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getString(getString(R.string.firebase_admob_id)));

            UserPreferences.setBoolean(getString(R.string.firebase_admob_banner_enabled), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(getString(R.string.firebase_admob_banner_enabled)));
            UserPreferences.setString(getString(R.string.firebase_admob_banner_id), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getString(getString(R.string.firebase_admob_banner_id)));

            UserPreferences.setBoolean(getString(R.string.firebase_admob_interstitial_enabled), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(getString(R.string.firebase_admob_interstitial_enabled)));
            UserPreferences.setString(getString(R.string.firebase_admob_interstitial_id), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getString(getString(R.string.firebase_admob_interstitial_id)));
            UserPreferences.setBoolean(getString(R.string.firebase_admob_vip_banner_enabled), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(getString(R.string.firebase_admob_vip_banner_enabled)));

            // Both counts arrive as strings and are parsed here. A non-numeric value throws
            // NumberFormatException inside this listener, and the keys after it are not stored.
            UserPreferences.setInteger(getString(R.string.firebase_admob_rate_pop_count), Integer.parseInt(firebaseRemoteConfiguration.mFirebaseRemoteConfig.getString(getString(R.string.firebase_admob_rate_pop_count))));
            UserPreferences.setInteger(getString(R.string.firebase_admob_crosspromo_count), Integer.parseInt(firebaseRemoteConfiguration.mFirebaseRemoteConfig.getString(getString(R.string.firebase_admob_crosspromo_count))));
            UserPreferences.setString(getString(R.string.firebase_admob_vip_banner_url), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getString(getString(R.string.firebase_admob_vip_banner_url)));
            UserPreferences.setString(getString(R.string.firebase_admob_crosspromo_url), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getString(getString(R.string.firebase_admob_crosspromo_url)));

            UserPreferences.setBoolean(getString(R.string.firebase_admob_banner_onmenu_enabled), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(getString(R.string.firebase_admob_banner_onmenu_enabled)));
            UserPreferences.setBoolean(getString(R.string.firebase_admob_vip_interstitial_enabled), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(getString(R.string.firebase_admob_vip_interstitial_enabled)));
            UserPreferences.setBoolean(getString(R.string.firebase_admob_crosspromo_interstitial), firebaseRemoteConfiguration.mFirebaseRemoteConfig.getBoolean(getString(R.string.firebase_admob_crosspromo_interstitial)));

            Log.d("FirebaseRemoteKey", "great success");
        });
    }

    /**
     * The onboarding flag defaults to true, so only the first launch, or one after preferences are
     * cleared, shows onboarding. The flag is written false before navigating.
     */
    private void showOnboarding() {

        if(UserPreferences.getBoolean(getString(R.string.preferences_onboarding), true)) {
            UserPreferences.setBoolean(getString(R.string.preferences_onboarding), false);
            admobInterstitialCanLoad = false;
            navigationManager.navigate(this.getResources().getString(R.string.navigation_onboarding));
        }

    }

    private void loadBanner() {

        if (admobBannerCanLoad) {
            admobBannerCanLoad = false;
            adMobBanner.load();
        }

    }

    /**
     * Sizes the icon and panel from the screen. Example, portrait 1080x1920 with height proportion
     * 10 and width proportion 8: the icon is 192 high and 135 wide. In landscape the display
     * reports 1920x1080, and swapping the dimensions gives the same 192x135 icon.
     */
    public void scaleMenu() {

        RelativeLayout.LayoutParams lpMenuIcon = (RelativeLayout.LayoutParams)menuIcon.getLayoutParams();
        RelativeLayout.LayoutParams lpMenuLayout = (RelativeLayout.LayoutParams)menuPopLayout.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int iconHeightProportion = this.getResources().getInteger(R.integer.menu_height_proportion);
        int iconWidthProportion = this.getResources().getInteger(R.integer.menu_width_proportion);
        Log.d("lpMenuLayout.height", "lpMenuLayout.height: " + lpMenuLayout.height);
        Log.d("heightPixels", "displayMetrics.heightPixels: " + displayMetrics.heightPixels);
        Log.d("widthPixels", "displayMetrics.widthPixels: " + displayMetrics.widthPixels);
        int layoutProportion;

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The panel is as wide as the icon.
            lpMenuIcon.height = displayMetrics.heightPixels / iconHeightProportion;
            lpMenuIcon.width = displayMetrics.widthPixels / iconWidthProportion;
            lpMenuLayout.width = lpMenuIcon.width;
            layoutProportion = this.getResources().getInteger(R.integer.menu_layout_portrait_proportion);
        } else {
            lpMenuIcon.height = displayMetrics.widthPixels / iconHeightProportion;
            lpMenuIcon.width = displayMetrics.heightPixels / iconWidthProportion;
            lpMenuLayout.width = lpMenuIcon.width;
            layoutProportion = this.getResources().getInteger(R.integer.menu_layout_landscape_proportion);
        }

        // The slide distance then scales with the screen instead of staying at a fixed 200.
        offsetMenuAnimationDistance = lpMenuIcon.width;
        lpMenuLayout.height = displayMetrics.heightPixels / layoutProportion;
        // A negative bottom margin equal to the panel height shifts the panel down by its full
        // height. Example: layout proportion 4 on a 1920 screen gives a 480 panel and a margin of
        // -480.
        lpMenuLayout.bottomMargin = -(lpMenuLayout.height);

        menuIcon.setLayoutParams(lpMenuIcon);
        menuPopLayout.setLayoutParams(lpMenuLayout);
    }

    /**
     * Returns true only when the vip package exists and is enabled. NameNotFoundException means
     * the package is absent.
     */
    private boolean isPackageInstalled() {
        String packageName = this.getResources().getString(R.string.vipgames_id);
        PackageManager pm = this.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * translationY sets an absolute offset from the laid-out position, not one added to the
     * current offset. Example: a 480 panel with a 135 offset moves to -615 when opening and to 615
     * when closing.
     */
    public void slideAnimation(boolean isOpened) {

        int slideUp;
        if(isOpened){
            slideUp = menuPopLayout.getHeight() + offsetMenuAnimationDistance;
            menuPopLayout.setVisibility(View.VISIBLE);
        }else{
            slideUp = -menuPopLayout.getHeight() - offsetMenuAnimationDistance;
            // The menu-open event fires only when isOpened is false, the opening case.
            Analytics.trackFirebaseEvent(this.getResources().getString(R.string.analytics_menu_open), null);
            menuPopLayout.setVisibility(View.VISIBLE);
        }

        // A 200 ms animation. Each call starts a new one from the current position.
        menuPopLayout.animate().translationY(slideUp).setDuration(200).start();
    }
}
