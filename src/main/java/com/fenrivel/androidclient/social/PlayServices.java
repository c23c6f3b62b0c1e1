/*
 * Holds one GoogleApiClient built for the default games sign-in. setup creates the client with
 * callbacks that only log connect, suspend and failure, and connect and disconnect pass straight
 * to it. setup must run before either of them, because both use the field it assigns.
 */
package com.fenrivel.androidclient.social;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google Play games sign-in. Each connection result is logged.
 */
public class PlayServices {
    private final String TAG = "PlayServices";
    private Activity mActivity;
    private GoogleApiClient mGoogleApiClient;

    public PlayServices(Activity activity) {
        mActivity = activity;
    }

    public void setup() {
        // Building does not connect, so no callback fires until connect is called.
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.d(TAG, "Connected");
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        Log.d(TAG, "Connection suspended. Cause: " + cause);
                    }
                })
                .addOnConnectionFailedListener(result -> Log.d(TAG, "Connection failed: " + result))
                .build();
    }

    public void connect() {
        mGoogleApiClient.connect();
    }

    public void disconnect() {
        mGoogleApiClient.disconnect();
    }
}
