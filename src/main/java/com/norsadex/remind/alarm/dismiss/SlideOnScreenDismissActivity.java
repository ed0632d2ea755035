/*
 * Turns the seek bar into a slide-to-dismiss control: reaching the maximum by touch dismisses the
 * alarm through the base class, and letting go resets the bar.
 */
package com.norsadex.remind.alarm.dismiss;

import android.content.Context;
import android.widget.SeekBar;

import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;

/**
 * Dismiss by sliding the bar to its end; a slide let go before the end springs back.
 */
public class SlideOnScreenDismissActivity extends BaseDismissActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_slide_on_screen_dismiss;
    }

    @Override
    protected void initViews() {
        SeekBar slideView = (SeekBar) findViewById(R.id.slide_view);
        slideView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With a maximum of 100, dragging to 100 dismisses. The reset below passes
                // fromUser as false, so it never dismisses.
                if (fromUser && progress == seekBar.getMax()) {
                    onDismiss();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Also runs after a full slide, once the dismissal has begun.
                seekBar.setProgress(0);
            }
        });
    }

    public static void start(Context context, Alarm alarm) {
        start(context, SlideOnScreenDismissActivity.class, alarm);
    }
}
