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
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        float radius = Math.min(cx, cy);
        double angle = Math.toRadians(hour * 30);
        paint.setStrokeWidth(radius / 12f);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * radius * 0.5f,
                cy - (float) Math.cos(angle) * radius * 0.5f, paint);
    }
}
