/*
 * Runs LocalMusicTask and hands its list to the view with an AdLocalMusic entry at the head. The
 * task callback is wired once in the constructor, and load() only starts the task.
 */
package com.norsadex.remind.music.presenter;

import com.norsadex.remind.ad.bean.AdLocalMusic;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.music.LocalMusicView;
import com.norsadex.remind.music.bean.LocalMusic;
import com.norsadex.remind.music.task.LocalMusicTask;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicPresenter {

    private LocalMusicView view;

    private LocalMusicTask task;
    private BaseAsyncTask.Callback<List<LocalMusic>> callback = new BaseAsyncTask.Callback<List<LocalMusic>>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onResult(List<LocalMusic> result) {
            // The task's list is changed in place, so it must be mutable. A result [a, b] reaches
            // the view as [ad, a, b], and a null result as [ad] alone.
            if (result != null) {
                result.add(0, new AdLocalMusic("FACEBOOK_MUSIC_PLACEMENT_ID", "ADMOB_MUSIC_AD_UNIT_ID"));
            } else {
                result = new ArrayList<>();
                result.add(new AdLocalMusic("FACEBOOK_MUSIC_PLACEMENT_ID", "ADMOB_MUSIC_AD_UNIT_ID"));
            }
            view.showLocalMusic(result);
        }

        @Override
        public void onError() {
            view.showEmpty();
        }
    };

    public LocalMusicPresenter(LocalMusicView view) {
        this.view = view;
        task = new LocalMusicTask();
        task.setCallback(callback);
    }

    public void load() {
        task.execute();
    }

}
