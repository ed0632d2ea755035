/*
 * Draws the items around the selected one and turns vertical drags into index steps. Touch events
 * add the finger's movement to offset. scrollItems converts each half row past the centre into a
 * step and keeps offset within half a row. onDraw shifts every row by offset and draws fixed
 * dividers around the centre row. Lifting or cancelling snaps offset back to 0 without animation.
 */
package com.norsadex.remind.alarm.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker wheel: the selected item sits between two divider lines, a drag moves the
 * selection item by item. With cycling on, the items wrap around at both ends.
 */
public class WheelView extends View {
    /**
     * Rows counted for the wanted height; onDraw also draws one extra row on each side.
     */
    private static final int VISIBLE_ITEMS = 3;

    private String[] items = new String[0];
    private int selectedIndex;
    /**
     * Starts true, so the wheel stops at both ends until setCycleDisable(false) is called.
     */
    private boolean cycleDisable = true;
    /**
     * Row height is text size times this. For example, 16sp at density 2 gives 32px text, 64px
     * rows and a wanted height of 192px.
     */
    private float lineSpaceMultiplier = 2f;
    private DividerConfig dividerConfig = new DividerConfig();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // pixels the items are dragged away from the selected position
    private float offset;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        setTextSize(16f);
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
        invalidate();
    }

    public void setLineSpaceMultiplier(float lineSpaceMultiplier) {
        this.lineSpaceMultiplier = lineSpaceMultiplier;
        requestLayout();
    }

    public void setItems(String[] items, int selectedIndex) {
        // The items are assigned first because setSelectedIndex checks the index against the new
        // array.
        this.items = items;
        setSelectedIndex(selectedIndex);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * In sp.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // An out-of-range index is ignored, but the drag offset is still reset.
        if (index >= 0 && index < items.length) {
            selectedIndex = index;
        }
        offset = 0;
        invalidate();
    }

    private float getItemHeight() {
        return textPaint.getTextSize() * lineSpaceMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses an exact or at-most height from the parent. The width has no content
        // size, so it takes the spec or the minimum.
        int height = resolveSize((int) (getItemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.length == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // ascent is negative, so subtracting this half-sum puts the middle of the glyphs on the
        // row centre.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        // one more item on each side shows while dragging
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = selectedIndex + k;
            // Without cycling, rows past either end stay empty.
            if (cycleDisable && (index < 0 || index >= items.length)) {
                continue;
            }
            // The double modulo also maps negative indices; for example, -1 with 24 items gives
            // 23.
            index = ((index % items.length) + items.length) % items.length;
            // Row k sits k row heights from the centre, moved by the current drag offset.
            canvas.drawText(items[index], getWidth() / 2f, centerY + k * itemHeight + offset - textOffset, textPaint);
        }
        dividerPaint.setColor(dividerConfig.color);
        dividerPaint.setStrokeWidth(dividerConfig.thickness);
        // ratio is split between both sides; for example, 0.2 on 300px draws from 30 to 270.
        float startX = getWidth() * dividerConfig.ratio / 2f;
        float endX = getWidth() - startX;
        // The dividers lie half a row height above and below the centre, around the selected row.
        canvas.drawLine(startX, centerY - itemHeight / 2f, endX, centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(startX, centerY + itemHeight / 2f, endX, centerY + itemHeight / 2f, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as scroll containers from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds only the movement since the last event, so offset builds up across the
                // whole drag.
                offset += event.getY() - lastY;
                lastY = event.getY();
                scrollItems();
                invalidate();
                break;
            // UP, CANCEL and any other action end the drag, and the wheel snaps to the selected
            // row.
            default:
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Turns whole item heights of the drag into selection steps; without cycling the drag stops
     * at the first and the last item.
     */
    private void scrollItems() {
        float itemHeight = getItemHeight();
        // A downward drag (positive offset) brings earlier items to the centre. For example, with
        // 64px rows an offset of 40 lowers the index by one and leaves offset at -24.
        while (offset > itemHeight / 2f) {
            // At an end, the rest of the drag is discarded, so pulling further that way builds up
            // nothing.
            if (cycleDisable && selectedIndex == 0) {
                offset = 0;
                return;
            }
            selectedIndex = (selectedIndex - 1 + items.length) % items.length;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f) {
            if (cycleDisable && selectedIndex == items.length - 1) {
                offset = 0;
                return;
            }
            selectedIndex = (selectedIndex + 1) % items.length;
            offset += itemHeight;
        }
    }

    /**
     * Read by onDraw each time it draws. These setters don't redraw the wheel; changes show at its
     * next draw, for example after setDividerConfig.
     */
    public static class DividerConfig {
        private int color = Color.GRAY;
        private float ratio;
        private float thickness = 1f;

        /**
         * Part of the width left blank, split between both ends; 0 draws across the full width.
         */
        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setColor(int color) {
            this.color = color;
        }

        /**
         * In pixels.
         */
        public void setThickness(float thickness) {
            this.thickness = thickness;
        }
    }
}
