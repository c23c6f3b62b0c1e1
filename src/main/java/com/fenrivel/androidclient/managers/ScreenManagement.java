/*
 * Changes window settings on the wrapped activity: stayAwake keeps the screen on while its window
 * is visible, and fullScreen switches the decor view to sticky immersive mode.
 */
package com.fenrivel.androidclient.managers;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class ScreenManagement {
    private Activity mActivity;

    public ScreenManagement(Activity activity) {
        mActivity = activity;
    }

    public void stayAwake() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Hides the system bars in immersive mode. RateDialogUtil copies this visibility to its dialog.
     */
    public void fullScreen() {
        // setSystemUiVisibility replaces the whole flag set, so afterwards these six flags are the
        // only ones set. With IMMERSIVE_STICKY, bars revealed by a swipe show only briefly.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
