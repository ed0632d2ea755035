/*
 * Feeds horoscope entries into a grid-style list view. A caller passes the list to setHoroscopes,
 * and getView binds each entry's icon, name and date range into a recycled item layout. The entry
 * flagged as selected gets a different background behind its icon. Each row view keeps a
 * ViewHolder in its tag, so the child views are looked up only once per inflated row.
 */
package com.norsadex.remind.horoscope.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.R;
import com.norsadex.remind.horoscope.bean.Horoscope;

import java.util.List;

public class HoroscopeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Stays null until setHoroscopes is called. Until then getCount reports 0 and getHoroscope
     * returns null, so an adapter with no data shows no items.
     */
    private List<Horoscope> horoscopes;

    public HoroscopeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setHoroscopes(List<Horoscope> horoscopes) {
        this.horoscopes = horoscopes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return horoscopes == null ? 0 : horoscopes.size();
    }

    @Override
    public Object getItem(int i) {
        return getHoroscope(i);
    }

    public Horoscope getHoroscope(int i) {
        return horoscopes == null ? null : horoscopes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag. Only a freshly inflated row
        // runs the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_horoscope, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Horoscope horoscope = getHoroscope(i);
        if (horoscope != null) {
            holder.icon.setImageResource(horoscope.getIcon());
            // Both branches set a background because a recycled row may still carry the selected
            // background from the entry it showed before.
            if (horoscope.isSelected()) {
                holder.icon.setBackgroundResource(R.drawable.horoscope_item_selected_background);
            } else {
                holder.icon.setBackgroundResource(R.drawable.horoscope_item_normal_background);
            }
            holder.sunsign.setText(horoscope.getSunsign());
            holder.range.setText(horoscope.getRange());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView sunsign;
        TextView range;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon_view);
            sunsign = (TextView) view.findViewById(R.id.name_view);
            range = (TextView) view.findViewById(R.id.range_view);
        }
    }

}
