/*
 * Draws the hour hand, half the radius long. hour may be fractional: 3.5 gives 105 degrees,
 * halfway between three and four.
 */
package com.norsadex.remind.alarm.widget.clock;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Short, thick hand: 30 degrees per hour from twelve o'clock.
 */
public class HourHand {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HourHand() {
        paint.setColor(Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void drawHour(Canvas canvas, float hour) {
        ClockFace.drawHand(canvas, paint, hour * 30, 0.5f, 1 / 12f);
    }
}
