/*
 * Shows the splash layout for three seconds with AppOpenManagerNew.adsShow raised, then opens
 * StartActivity and finishes, so pressing back does not return here.
 */
package com.welnedex.mapscoloringworld;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.welnedex.mapscoloringworld.util.AppOpenManagerNew;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created on the main thread with the no-argument constructor, so posted work runs on the main
     * looper.
     */
    private final Handler handler = new Handler();

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setContent();
    }

    private void setContent() {
        AppOpenManagerNew.adsShow = true;
        handler.postDelayed(new Runnable() {
            public void run() {
                SplashActivity.this.MoveToNextActivity();
            }
        }, 3000);
    }

    private void MoveToNextActivity() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    // Closed before the 3 s (back): the start screen is not opened.
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
