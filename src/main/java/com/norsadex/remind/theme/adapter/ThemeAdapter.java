/*
 * Feeds a grid of theme thumbnails from a list given through setThemes, which replaces the list
 * and redraws the grid. Each cell is forced to one fixed height, computed once from the screen
 * width. Its image is loaded with Glide from the theme's select list background, and a mask and
 * check mark are shown only for a selected theme.
 */
package com.norsadex.remind.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.common.ScreenUtils;
import com.norsadex.remind.theme.bean.Theme;
import com.bumptech.glide.Glide;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Theme> themes;
    private int itemHeight;

    public ThemeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // The height is 1.16 times half of the screen width left after three 10dp spacings. For
        // example, on a 1080px screen where dpToPx(10) gives 30, (1080 - 90) / 2 = 495, and 495 ×
        // 1.16 = 574.2, which is truncated to 574.
        this.itemHeight = (int) ((ScreenUtils.getScreenWidth() - (ScreenUtils.dpToPx(10) * 3)) / 2 * 1.16f);
    }

    public void setThemes(List<Theme> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.themes == null ? 0 : this.themes.size();
    }

    @Override
    public Object getItem(int position) {
        return getTheme(position);
    }

    public Theme getTheme(int position) {
        // With no list set this returns null. Once a list is set, an out-of-range position throws
        // instead of returning null.
        return this.themes == null ? null : this.themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.grid_item_theme, parent, false);
            // The cast relies on inflating with the parent and attachToRoot set to false, which
            // gives the view the grid's AbsListView layout params.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
            layoutParams.height = this.itemHeight;
            convertView.setLayoutParams(layoutParams);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Theme theme = getTheme(position);
        if (theme != null) {
            Glide.with(AlarmClockApplication.getAppContext())
                    .load(theme.getSelectListBackground())
                    .into(holder.themeView);
            // Visibility is set in both branches because a recycled cell would otherwise keep the
            // mask state of the theme it showed before.
            if (theme.isSelected()) {
                holder.maskView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.maskView.setVisibility(View.GONE);
                holder.selectedView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {

        ImageView themeView;
        View maskView;
        ImageView selectedView;

        ViewHolder(View view) {
            this.themeView = (ImageView) view.findViewById(R.id.theme_view);
            this.maskView = view.findViewById(R.id.mask_view);
            this.selectedView = (ImageView) view.findViewById(R.id.selected_view);
        }
    }

}
