/*
 * Shows a two-button dialog. Cancel only closes it. OK clears the stored music-lock flag, opens
 * app rating for this package, tells the optional listener and then closes. Each choice is logged
 * to MusicLockEvents after the dialog has been handled.
 */
package com.norsadex.remind.music.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.R;
import com.norsadex.remind.analytics.MusicLockEvents;
import com.norsadex.remind.rating.RatingUtils;

/**
 * Show rating dialog.
 */
public class MusicLockRatingDialog extends Dialog {

    private RatingListener listener;

    public MusicLockRatingDialog(Context context, RatingListener listener) {
        super(context, R.style.CommonDialogStyle);

        this.listener = listener;
        setupButtons();
    }

    /**
     * Setups buttons.
     */
    private void setupButtons() {
        // The layout must be set before findViewById, which would otherwise return null for both
        // buttons.
        setContentView(R.layout.dialog_music_lock_rating);

        // cancel
        findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check keeps dismiss from running on a dialog that is already
                // closed.
                if (isShowing()) {
                    dismiss();
                }

                MusicLockEvents.logCancel();
            }
        });

        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes false to the lock-music preference before rating is launched or the
                // listener runs, so the listener already sees the new value.
                new AppPreferences(AlarmClockApplication.getAppContext()).getLockMusic().put(false);
                RatingUtils.rateApp(AlarmClockApplication.getAppContext(), AlarmClockApplication.getAppContext().getPackageName());

                // The listener may be null, in which case only the preference change, the rating
                // and the logging happen.
                if (listener != null) {
                    listener.onRatingConfirmed();
                }

                if (isShowing()) {
                    dismiss();
                }

                MusicLockEvents.logUnlock();
            }
        });
    }

    public interface RatingListener {
        void onRatingConfirmed();
    }
}
