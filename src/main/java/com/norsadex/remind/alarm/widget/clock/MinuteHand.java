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
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        float radius = Math.min(cx, cy);
        double angle = Math.toRadians(minute * 6);
        paint.setStrokeWidth(radius / 20f);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * radius * 0.75f,
                cy - (float) Math.cos(angle) * radius * 0.75f, paint);
    }
}
