/*
 * Dismisses the ringing alarm when ShakeDetector reports a shake, and falls back to a tap on the
 * hint when the detector cannot start. The detector is stopped before the base class stops the
 * sound.
 */
package com.norsadex.remind.alarm.dismiss;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.View;

import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.ringing.ShakeDetector;

/**
 * Dismiss by shaking the phone.
 */
public class ShakingDeviceDismissActivity extends BaseDismissActivity implements ShakeDetector.Listener {
    private ShakeDetector shakeDetector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shaking_device_dismiss;
    }

    @Override
    protected void initViews() {
        shakeDetector = new ShakeDetector(this);
        // The shake callback and the fallback tap both lead to the base class's onDismiss.
        if (!shakeDetector.start((SensorManager) getSystemService(Context.SENSOR_SERVICE))) {
            // No accelerometer: a tap on the hint dismisses instead.
            findViewById(R.id.shake_hint_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDismiss();
                }
            });
        }
    }

    @Override
    public void onShake() {
        onDismiss();
    }

    @Override
    protected void onDestroy() {
        // Null when the screen is torn down before initViews ran.
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
        super.onDestroy();
    }

    public static void start(Context context, Alarm alarm) {
        start(context, ShakingDeviceDismissActivity.class, alarm);
    }
}
