/*
 * A plain view whose selection flag only decides whether onDraw adds the ring; setSelectStatus
 * redraws it.
 */
package com.norsadex.remind.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour swatch of the note editor; its colour is the background set in the layout, and the
 * selected swatch gets a white ring.
 */
public class NoteEditColorView extends View {

    private boolean selected;
    private Paint paint;

    public NoteEditColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp in pixels: 8 px on a density of 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setSelectStatus(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            // The rectangle is inset by half the stroke because a stroke is centred on its path;
            // with 8 px the ring covers exactly the outer 8 px of the view.
            float half = paint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        }
    }
}
