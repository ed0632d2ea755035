/*
 * Feeds a list view with music rows of two kinds. Rows whose item is an AdMusic or AdLocalMusic
 * become an AdView built once from that item's ad IDs. All other rows inflate music_list_item and
 * are bound through a MusicHolder. The data is replaced by setMusics or refilled by
 * setLocalMusics, and each change calls notifyDataSetChanged so the view asks getCount and getView
 * again. A music row shows one of three controls chosen by its music state, and taps go to the
 * MusicActionListener from setListener with the Music bound at that moment.
 */
package com.norsadex.remind.music.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.ad.bean.AdLocalMusic;
import com.norsadex.remind.ad.bean.AdMusic;
import com.norsadex.remind.ad.view.AdView;
import com.norsadex.remind.common.ScreenUtils;
import com.norsadex.remind.music.bean.LocalMusic;
import com.norsadex.remind.music.bean.Music;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表适配器
 */
public class MusicAdapter extends BaseAdapter {

    /**
     * 音乐数据列表
     */
    private List<Music> musics;

    private LayoutInflater inflater;

    private Context context;

    public MusicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据列表
     *
     * @param musics
     */
    public void setMusics(List<Music> musics) {
        // Keeps the caller's list object itself, not a copy, so later calls to setLocalMusics or
        // clear act on that same list.
        this.musics = musics;
        notifyDataSetChanged();
    }

    public void setLocalMusics(List<LocalMusic> ms) {
        // The LocalMusic items are copied into the existing list object rather than stored, which
        // lets them sit in a List of Music; a list given earlier to setMusics is emptied and
        // refilled in place.
        if (musics == null) {
            musics = new ArrayList<>();
        } else {
            musics.clear();
        }

        musics.addAll(ms);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows before data arrives.
        return musics == null ? 0 : musics.size();
    }

    public Music getMusic(int position) {
        // The list view asks only for positions below getCount, so get stays in range; a null list
        // yields null, which getView treats as nothing to bind.
        return musics == null ? null : musics.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMusic(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs follow places in the list rather than particular
        // tracks.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks ad rows and type 0 music rows; the list view hands back a recycled view
        // only for a row of the same type, so an AdView never reaches the music branch or the
        // other way round.
        if (musics != null) {
            Music music = getMusic(position);
            if (music instanceof AdMusic || music instanceof AdLocalMusic) {
                return 1;
            }
        }

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here 0 and 1.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Music music;
        MusicHolder holder = null;

        switch (getItemViewType(position)) {
            case 1: {
                // An ad row is built only when nothing is recycled; a recycled AdView is returned
                // as it is, with the ad it already loaded, and is not rebound to the new position.
                if (convertView == null) {
                    music = getMusic(position);

                    String facebookId;
                    String admobId;

                    if (music instanceof AdMusic) {
                        AdMusic bean = (AdMusic) music;
                        facebookId = bean.getFacebookId();
                        admobId = bean.getAdmobId();
                    } else if (music instanceof AdLocalMusic) {
                        AdLocalMusic bean = (AdLocalMusic) music;
                        facebookId = bean.getFacebookId();
                        admobId = bean.getAdmobId();
                    } else {
                        facebookId = "YOUR_FACEBOOK_PLACEMENT_ID";
                        admobId = "ca-app-pub-0000000000000000/0000000000";
                    }

                    // The bounds are 20, 14, 14 and 0 dp turned into pixels, and loadAd starts the
                    // ad request as soon as the view is built.
                    AdView adView = new AdView(context, facebookId, admobId);
                    adView.setAdBounds(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(14), ScreenUtils.dpToPx(14), 0);
                    adView.loadAd();

                    convertView = adView;
                }
                break;
            }

            default: {
                if (convertView == null) {
                    // Inflating against the parent with attachToRoot false keeps the row's layout
                    // params while the list view adds the row itself.
                    convertView = inflater.inflate(R.layout.music_list_item, parent, false);
                    holder = new MusicHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MusicHolder) convertView.getTag();
                }

                music = getMusic(position);
                // A null item leaves the recycled row showing its previous contents.
                if (music == null) {
                    break;
                }

                // 加载音乐封面图
                Glide.with(AlarmClockApplication.getAppContext())
                        .load(music.getPreview())
                        .placeholder(R.mipmap.music_cover_loading)
                        .error(R.mipmap.music_cover_loading)
                        .into(holder.cover);

                // 音乐名称
                holder.nameView.setText(music.getName());

                // 音乐作者名称
                holder.authorView.setText(music.getArtist());

                // 根据对应音乐的状态，设置相应的音乐文件状态控件显示
                switch (music.getMusicState()) {
                    // States 1 and 4 show the download button, 2 the playing animation and 3 the
                    // loading wheel. Each case sets all three controls because a recycled row may
                    // still show another state; any other state leaves them as they were.
                    case 1:
                    case 4: {
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.playingView.setVisibility(View.GONE);
                        holder.loadingView.setVisibility(View.GONE);
                        // Stopping the animation keeps a hidden, recycled playing view from
                        // running on.
                        holder.getPlayingAnimation().stop();

                        break;
                    }
                    case 2: {
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.playingView.setVisibility(View.VISIBLE);
                        holder.loadingView.setVisibility(View.GONE);
                        holder.getPlayingAnimation().start();

                        break;
                    }
                    case 3: {
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.playingView.setVisibility(View.GONE);
                        holder.loadingView.setVisibility(View.VISIBLE);
                        holder.getPlayingAnimation().stop();

                        break;
                    }
                }

                // 如果点击音乐下载按钮
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read at click time, so one set after binding still
                        // gets the click; music is the item bound to this row in this call.
                        if (listener != null) {
                            listener.onDownload(music);
                        }
                    }
                });

                // 如果点击播放中的控件
                holder.playingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onStop(music);
                        }
                    }
                });

                // 如果点击加载中的取消按钮
                holder.loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onCancel(music);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views once per inflated row, stored as the row's tag, so rebinding
     * skips the view lookups.
     */
    class MusicHolder {

        /**
         * 封面
         */
        ImageView cover;

        /**
         * 名称
         */
        TextView nameView;

        /**
         * 作者名称
         */
        TextView authorView;

        /**
         * 下载按钮
         */
        ImageView downloadButton;

        /**
         * 下载中的时候，需要显示的加载控件
         */
        ProgressWheel loadingView;

        /**
         * 播放中的音乐动画
         */
        ImageView playingView;

        MusicHolder(View convertView) {
            cover = (ImageView) convertView.findViewById(R.id.cover_view);
            nameView = (TextView) convertView.findViewById(R.id.name_view);
            authorView = (TextView) convertView.findViewById(R.id.author_view);
            // The download button is the view with id play_view.
            downloadButton = (ImageView) convertView.findViewById(R.id.play_view);
            loadingView = (ProgressWheel) convertView.findViewById(R.id.loading_view);
            playingView = (ImageView) convertView.findViewById(R.id.playing_view);
        }

        AnimationDrawable getPlayingAnimation() {
            // The playing view's drawable must be an AnimationDrawable set in the layout, or this
            // cast fails.
            return (AnimationDrawable) playingView.getDrawable();
        }

    }

    /**
     * 清空列表
     */
    public void clear() {
        // Empties the adapter's own list object; the change is announced even if the list was
        // already empty or null.
        if (musics != null && musics.size() > 0) {
            musics.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * 音乐操作监听器
     */
    public interface MusicActionListener {

        /**
         * 下载音乐
         *
         * @param music 相应下载的音乐
         */
        void onDownload(Music music);

        /**
         * 停止播放
         *
         * @param music 相应停止的音乐
         */
        void onStop(Music music);

        /**
         * 取消下载
         *
         * @param music 相应取消的音乐
         */
        void onCancel(Music music);

    }

    // 设置音乐操作监听器
    private MusicActionListener listener;

    /**
     * 设置音乐操作事件监听器
     *
     * @param listener
     */
    public void setListener(MusicActionListener listener) {
        // Passing null turns all three row actions into no-ops.
        this.listener = listener;
    }
}
