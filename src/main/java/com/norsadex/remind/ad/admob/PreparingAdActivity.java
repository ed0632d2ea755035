/*
 * A full-screen placeholder shown just before an interstitial: after 1500 ms it finishes and asks
 * AdmobController to show the loaded ads. Back presses are ignored so the wait cannot be skipped.
 */
package com.norsadex.remind.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norsadex.remind.R;

public class PreparingAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preparing_ad);

        if (getIntent() == null) {
            finish();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The screen finishes before showAd, so the ad opens over the activity
                    // underneath.
                    finish();
                    AdmobController.getInstance().showAd();
                }
            }, 1500);
        }
    }

    @Override
    public void onBackPressed() {
        // block event
    }

    /**
     * Started by AdmobController.requestShow; no extras are set, so onCreate only checks that an
     * intent exists.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PreparingAdActivity.class);
        context.startActivity(intent);
    }

}
