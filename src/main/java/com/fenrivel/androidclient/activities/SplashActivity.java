package com.fenrivel.androidclient.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.managers.ScreenManagement;

public class SplashActivity extends AppCompatActivity {

    private ScreenManagement screenManagement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        screenManagement = new ScreenManagement(this);
        screenManagement.stayAwake();

        // After the splash delay the splash finishes itself and opens MainActivity, so the splash
        // is not left on the back stack.
        new Handler().postDelayed(() -> {
            finish();
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }, getResources().getInteger(R.integer.splash_screen_delay));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Full screen is applied again on every resume, not only once in onCreate.
        screenManagement.fullScreen();
    }

    @Override
    public void onBackPressed() {
        //disable the default back button
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //ignore configuration changes
    }
}
