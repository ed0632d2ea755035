/*
 * Feeds a grid of music categories, inflating music_category_grid_item per cell and binding it
 * through a CategoryHolder kept in the cell's tag. A LocalMusicCategory gets a fixed icon, and
 * other categories get their preview loaded by Glide. The third cell carries a lock mark while the
 * lock-music preference read at construction is on. Tapping the mark opens MusicLockRatingDialog;
 * when the rating is confirmed, the preference is read again and the grid is rebound, so the mark
 * disappears once the preference is off.
 */
package com.norsadex.remind.music.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.R;
import com.norsadex.remind.music.bean.LocalMusicCategory;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.view.MusicLockRatingDialog;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 音乐系列列表适配器
 */
public class MusicCategoryAdapter extends BaseAdapter {

    /**
     * 系列数据列表
     */
    private List<MusicCategory> categories;

    private LayoutInflater inflater;

    /**
     * 是否启用音乐锁定
     */
    private boolean lockEnabled;

    private Activity activity;

    public MusicCategoryAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        // The preference is read only here and in the dialog callback, so a change made elsewhere
        // shows only after one of them runs.
        this.lockEnabled = (Boolean) new AppPreferences(activity).getLockMusic().get();
    }

    /**
     * 设置数据列表
     *
     * @param categories
     */
    public void setCategories(List<MusicCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    public MusicCategory getCategory(int position) {
        // A null list yields null, and getView then leaves the recycled cell unchanged.
        return categories == null ? null : categories.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.music_category_grid_item, parent, false);
            holder = new CategoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }

        MusicCategory category = getCategory(position);
        if (category != null) {

            // 加载系列封面图，手机内音乐使用本地图标
            if (category instanceof LocalMusicCategory) {
                holder.preview.setImageResource(R.mipmap.music_local_cateogry);
            } else {
                // dontAnimate skips Glide's fade, so a rebound cell switches straight from the
                // placeholder to its cover.
                Glide.with(AlarmClockApplication.getAppContext())
                        .load(category.getPreview())
                        .dontAnimate()
                        .placeholder(R.mipmap.music_cover_loading)
                        .error(R.mipmap.music_cover_loading)
                        .into(holder.preview);
            }

            // The check uses a fixed position, so the mark follows whatever category is third in
            // the list; the else branch clears a mark that a recycled cell may still show.
            if (2 == position && lockEnabled) {
                // 第三个系列在启用锁定时显示锁标记
                holder.lock.setVisibility(View.VISIBLE);
            } else {
                holder.lock.setVisibility(View.GONE);
            }

            // 点击锁标记弹出评分对话框
            holder.lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is attached on every bind, but only the visible mark on the
                    // third cell can be tapped, since a GONE view receives no clicks.
                    new MusicLockRatingDialog(activity, new MusicLockRatingDialog.RatingListener() {
                        @Override
                        public void onRatingConfirmed() {
                            // notifyDataSetChanged rebinds every cell, so the new lockEnabled
                            // value takes effect on the third cell right away.
                            lockEnabled = (Boolean) new AppPreferences(AlarmClockApplication.getAppContext()).getLockMusic().get();
                            notifyDataSetChanged();
                        }
                    }).show();
                }
            });

            holder.name.setText(category.getName());
        }

        return convertView;
    }

    private class CategoryHolder {

        /**
         * 封面图
         */
        RoundedImageView preview;

        /**
         * 锁标记
         */
        ImageView lock;

        /**
         * 系列名称
         */
        TextView name;

        CategoryHolder(View convertView) {
            preview = (RoundedImageView) convertView.findViewById(R.id.preview_view);
            lock = (ImageView) convertView.findViewById(R.id.lock_view);
            name = (TextView) convertView.findViewById(R.id.name_view);
        }
    }

}
