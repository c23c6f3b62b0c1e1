package com.fenrivel.androidclient.managers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class NavigationManager {
    private Activity mActivity;

    public NavigationManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Opens the address with the app that the system picks for it (browser or store).
     */
    public void navigate(String url) {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
