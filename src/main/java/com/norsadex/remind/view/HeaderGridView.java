/*
 * The header view is wrapped in a FrameLayout sized to the grid's inner width, and setAdapter
 * wraps the given adapter in HeaderAdapter, which shifts every item position by the number of
 * header slots. Data changes still reach the grid, since observers register on the wrapped
 * adapter.
 */
package com.norsadex.remind.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView with a header row: the header spans the whole row and takes getNumColumns() positions
 * before the adapter's items. The header is added before setAdapter.
 */
public class HeaderGridView extends GridView {

    /**
     * Null until addHeaderView; setAdapter checks it, so an adapter set before the header stays
     * unwrapped and the header is never shown.
     */
    private FrameLayout header;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        header = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // the cell gets the column width; the header takes the grid's inner width instead
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        // v becomes the wrapper's child, so passing a view that already has a parent makes addView
        // throw.
        header.addView(v);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(header == null ? adapter : new HeaderAdapter(adapter));
    }

    /**
     * The header row comes first: the header in the row's first column, empty cells of its height
     * in the others (the grid takes a row's height from its last cell).
     */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * The slot count follows the column count at each call, so a change in columns moves every
         * item's position.
         */
        private int headerSlots() {
            // before the first measure the grid reports no column count
            return Math.max(1, getNumColumns());
        }

        @Override
        public int getCount() {
            // For 3 columns and 10 items the count is 13: positions 0 to 2 are the header row, and
            // position 5 is item 2.
            return headerSlots() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerSlots() ? null : adapter.getItem(position - headerSlots());
        }

        @Override
        public long getItemId(int position) {
            return position < headerSlots() ? -1 : adapter.getItemId(position - headerSlots());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header slots are not clickable, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerSlots() && adapter.isEnabled(position - headerSlots());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells take the header-or-footer type, which the grid does not recycle, so the
            // header and fillers never reach the wrapped adapter as convertView.
            return position < headerSlots() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerSlots());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerSlots()) {
                return adapter.getView(position - headerSlots(), convertView, parent);
            }
            if (position == 0) {
                // The one header instance is returned every time.
                return header;
            }
            return new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The filler takes the width the grid gives and the header's measured height,
                    // which needs the header at position 0 measured first in its row.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
