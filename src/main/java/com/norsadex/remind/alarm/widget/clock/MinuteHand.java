/*
 * Draws the minute hand, three quarters of the radius long and a twentieth wide. It takes whole
 * minutes only, so 15 gives 90 degrees, pointing at three.
 */
package com.norsadex.remind.alarm.widget.clock;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Long, thin hand: 6 degrees per minute from twelve o'clock.
 */
public class MinuteHand {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MinuteHand() {
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void drawMinute(Canvas canvas, int minute) {
        ClockFace.drawHand(canvas, paint, minute * 6, 0.75f, 1 / 20f);
    }
}
