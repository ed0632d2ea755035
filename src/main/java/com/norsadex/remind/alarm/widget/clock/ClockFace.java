/*
 * Draws the dial and holds the hand geometry shared by HourHand and MinuteHand. All sizes scale
 * with the smaller half of the canvas, so one drawing fits any canvas size.
 */
package com.norsadex.remind.alarm.widget.clock;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The dial: a white disc with a dark rim and twelve hour marks, sized from the canvas.
 */
public class ClockFace {
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockFace() {
        fillPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void draw(Canvas canvas) {
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        // The 0.95 factor keeps the rim stroke, a thirtieth of the radius wide, inside a square
        // canvas.
        float radius = Math.min(cx, cy) * 0.95f;
        linePaint.setStrokeWidth(radius / 30f);
        // The fill goes first so that the rim is drawn over its edge.
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, linePaint);
        for (int i = 0; i < 12; i++) {
            // Marks sit every 30 degrees, from 85% to 95% of the radius. sin for x and minus cos
            // for y turn clockwise from twelve, because canvas y grows downward.
            double angle = Math.toRadians(i * 30);
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            canvas.drawLine(cx + sin * radius * 0.85f, cy - cos * radius * 0.85f,
                    cx + sin * radius * 0.95f, cy - cos * radius * 0.95f, linePaint);
        }
    }

    /**
     * A hand from the centre, turned degrees clockwise from twelve; length and width are parts of
     * the radius.
     */
    static void drawHand(Canvas canvas, Paint paint, float degrees, float length, float width) {
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        // Hands use the full half size, not the dial's 0.95 radius. For example, a 240px canvas
        // with width 1/12 gives a 10px stroke.
        float radius = Math.min(cx, cy);
        double angle = Math.toRadians(degrees);
        paint.setStrokeWidth(radius * width);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * radius * length,
                cy - (float) Math.cos(angle) * radius * length, paint);
    }
}
