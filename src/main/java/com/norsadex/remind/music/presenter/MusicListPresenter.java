/*
 * Fetches the tracks of the view's current category through MusicModel and shows them with one
 * AdMusic entry first, whatever the outcome of the request. release() cancels a pending request
 * through the model.
 */
package com.norsadex.remind.music.presenter;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.ad.bean.AdMusic;
import com.norsadex.remind.music.MusicListView;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.model.ApiClient;
import com.norsadex.remind.music.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class MusicListPresenter {

    private MusicListView view;
    private MusicModel model;

    public MusicListPresenter(MusicListView view) {
        this.view = view;
        this.model = new MusicModel();
    }

    public void loadMusic() {
        // Without a category the call only logs and returns, so no loading indicator is shown and
        // showMusic is not called.
        if (view.getCategory() == null) {
            CrashReporter.logException(new RuntimeException());
        } else {
            view.showLoading();
            this.model.loadMusic(view.getCategory(), new ApiClient.ResultListener<MusicModel.MusicResponse>() {
                @Override
                public void onSuccess(MusicModel.MusicResponse content) {
                    // Success, null content, a null list and failure all end in showMusic. For
                    // example, [x, y] becomes [ad, x, y], and the other cases give [ad]. The
                    // returned list is changed in place, so it must be mutable.
                    List<Music> result;
                    if (content != null) {
                        result = content.getMusicList();
                        if (result != null) {
                            result.add(0, new AdMusic("FACEBOOK_MUSIC_PLACEMENT_ID", "ADMOB_MUSIC_AD_UNIT_ID"));
                        } else {
                            result = new ArrayList<>();
                            result.add(new AdMusic("FACEBOOK_MUSIC_PLACEMENT_ID", "ADMOB_MUSIC_AD_UNIT_ID"));
                        }
                    } else {
                        result = new ArrayList<>();
                        result.add(new AdMusic("FACEBOOK_MUSIC_PLACEMENT_ID", "ADMOB_MUSIC_AD_UNIT_ID"));
                    }
                    view.showMusic(result);
                }

                @Override
                public void onFailure() {
                    List<Music> result = new ArrayList<>();
                    result.add(new AdMusic("FACEBOOK_MUSIC_PLACEMENT_ID", "ADMOB_MUSIC_AD_UNIT_ID"));
                    view.showMusic(result);
                }
            });
        }
    }

    public void release() {
        if (model != null) {
            model.cancel();
        }
    }

}
