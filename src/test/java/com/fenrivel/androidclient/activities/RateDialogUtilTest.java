/*
 * Opens the rating dialog from the menu on a second launch and checks its buttons. Confirm stays
 * disabled until stars are set. Four or more stars open the store page and log the rating, and
 * fewer stars bring a thank-you toast. Both save the app as rated, while later saves it as
 * unrated. The last test expects no dialog when the dialog's enabled flag is off.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RatingBar;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.utils.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class RateDialogUtilTest {
    private MainActivity activity;
    private Dialog dialog;

    @Before
    public void openTheDialogFromTheMenu() {
        AppRun.ShadowFirebaseAnalytics.clear();
        // Makes this a second launch, so no onboarding intent or automatic dialog comes before the
        // menu click.
        AppRun.launchedBefore(1);
        activity = AppRun.launch().get();
        activity.findViewById(R.id.menuIconRate).performClick();
        dialog = ShadowDialog.getLatestDialog();
    }

    private void rate(float stars) {
        // Confirm must be disabled before stars are set, so every rating also checks that rule.
        assertFalse(dialog.findViewById(R.id.btn_dialog_confirm).isEnabled());
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        assertTrue(dialog.findViewById(R.id.btn_dialog_confirm).isEnabled());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
    }

    private Boolean rated() {
        String key = AppRun.key(R.string.preferences_app_rated);
        // Reading the file directly tells never saved (null) apart from saved false. The 0 is
        // MODE_PRIVATE.
        return AppRun.context().getSharedPreferences("UserPreferences", 0).contains(key) ? UserPreferences.getBoolean(key, false) : null;
    }

    @Test
    public void ratingOfFourOrMoreOpensTheStorePageAndIsSentToAnalytics() {
        rate(4);
        // Four stars is the lowest rating expected to open the store page.
        assertEquals("market://details?id=com.example.cardgame.offline", AppRun.nextOpened(activity));
        assertEquals(Boolean.TRUE, rated());
        assertFalse(dialog.isShowing());
        int event = AppRun.ShadowFirebaseAnalytics.events.indexOf("playstore_rating");
        // The event's index in events locates its bundle in params, and the Rating float must be
        // exactly 4.
        assertEquals(4f, AppRun.ShadowFirebaseAnalytics.params.get(event).getFloat("Rating"), 0f);
    }

    @Test
    public void lowerRatingThanksWithAToast() {
        // 3.5 stars is just under the store threshold, so no page opens, yet the app still counts
        // as rated.
        rate(3.5f);
        assertNull(AppRun.nextOpened(activity));
        assertEquals("Thanks for your rating!", ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.TRUE, rated());
    }

    @Test
    public void laterKeepsTheAppUnrated() {
        dialog.findViewById(R.id.btn_dialog_later).performClick();
        // Later writes false rather than nothing, so rated() returns FALSE and not null.
        assertEquals(Boolean.FALSE, rated());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nothingShowsWhenRatingIsNotAvailable() {
        dialog.dismiss();
        // Reaches into the activity's rateDialogUtil field from this package and turns its enabled
        // flag off.
        activity.rateDialogUtil.enabled = false;
        activity.findViewById(R.id.menuIconRate).performClick();
        // The latest dialog is still the one from setup, dismissed above, so not showing means no
        // new dialog appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
