/*
 * Shows a custom rating dialog when the bundled rate_app_available resource allows it. A rating
 * sent with the confirm button is logged as an analytics event and marks the app as rated in user
 * preferences. Four stars or more opens the store listing, while lower ratings only show a
 * thank-you toast. Choosing later stores the rated flag as false.
 */
package com.fenrivel.androidclient.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.analytics.Analytics;

public class RateDialogUtil {
    private Context mContext;
    private Activity mActivity;

    private final String TAG = "RateDialogUtil";

    /**
     * Read once from resources, not from remote config or preferences; when it is false,
     * showRateDialog does nothing.
     */
    public Boolean enabled;

    public RateDialogUtil(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
        enabled = mContext.getResources().getBoolean(R.bool.rate_app_available);
    }

    public void showRateDialog() {
        if (enabled) {
            final Dialog dialog = new Dialog(mContext);

            // The window is made unfocusable before show so that showing it does not take focus
            // and change the activity's system bar visibility, whose flags are then copied onto
            // the dialog's decor view.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();

            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    mActivity.getWindow().getDecorView().getSystemUiVisibility());

            // Make the dialog focusable again after copying the system UI visibility.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.setContentView(R.layout.rateme_layout);
            dialog.setCancelable(true);
            // Back dismisses the dialog but a touch outside does not, and neither path writes the
            // rated flag.
            dialog.setCanceledOnTouchOutside(false);
            Button btnDialogLater = dialog.findViewById(R.id.btn_dialog_later);
            final Button btnDialogConfirm = dialog.findViewById(R.id.btn_dialog_confirm);

            final RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);

            btnDialogLater.setOnClickListener(view -> {
                UserPreferences.setBoolean(mActivity.getResources().getString(R.string.preferences_app_rated), false);
                dialog.dismiss();
            });

            ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
                // Any rating change, even back to zero, enables the confirm button at full
                // opacity; nothing here disables it again.
                btnDialogConfirm.setEnabled(true);
                btnDialogConfirm.setAlpha(1.0f);
            });


            btnDialogConfirm.setOnClickListener(view ->
            {
                try {

                    Bundle eventParams = new Bundle();
                    eventParams.putFloat("Rating", ratingBar.getRating());
                    Analytics.trackFirebaseEvent(mActivity.getResources().getString(R.string.analytics_playstore_rating), eventParams);

                    // Ratings are compared as floats: for example, 4.0 or 4.5 opens the store
                    // through the market scheme, while 3.5 shows the toast.
                    if (ratingBar.getRating() >= 4) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.cardgame.offline")));
                    } else {
                        Toast.makeText(mContext, "Thanks for your rating!", Toast.LENGTH_LONG).show();
                    }
                    // Set only after the store intent or the toast succeeds; on failure, the catch
                    // block sets it instead.
                    UserPreferences.setBoolean(mActivity.getResources().getString(R.string.preferences_app_rated), true);
                    dialog.dismiss();
                } catch (Exception e) {
                    Log.d(TAG, "Exception " + e.getLocalizedMessage());
                    // Reached when the analytics call or the store intent throws. The rating still
                    // counts, and a rating of 4 or above falls back to the store's web page.
                    UserPreferences.setBoolean(mActivity.getResources().getString(R.string.preferences_app_rated), true);
                    dialog.dismiss();
                    if (ratingBar.getRating() >= 4) {
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.cardgame.offline")));
                        } catch (ActivityNotFoundException notFound) {
                            Log.d(TAG, "Exception " + notFound.getLocalizedMessage());
                        }
                    }
                }
            });
        }
    }
}
