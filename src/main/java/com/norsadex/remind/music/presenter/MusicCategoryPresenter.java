/*
 * Drives the category screen: it fetches remote categories through MusicCategoryModel, opens a
 * category's track list or the search screen, and passes back whatever track those screens return.
 * Every load outcome ends in showCategories, so the view always receives the local category first,
 * even when the request fails. Category screens use request code 10000 and search uses 10001, and
 * onActivityResult accepts only those two codes.
 */
package com.norsadex.remind.music.presenter;

import android.app.Activity;
import android.content.Intent;

import com.norsadex.remind.R;
import com.norsadex.remind.music.LocalMusicActivity;
import com.norsadex.remind.music.MusicActivity;
import com.norsadex.remind.music.SearchMusicActivity;
import com.norsadex.remind.music.MusicCategoryView;
import com.norsadex.remind.music.bean.LocalMusicCategory;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.model.ApiClient;
import com.norsadex.remind.music.model.MusicCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryPresenter {

    private MusicCategoryView view;
    private MusicCategoryModel model;

    public MusicCategoryPresenter(MusicCategoryView view) {
        this.view = view;
        this.model = new MusicCategoryModel();
    }

    public void loadCategories() {
        this.view.showLoading();
        this.model.loadCategories(new ApiClient.ResultListener<MusicCategoryModel.MusicCategoryResponse>() {
            @Override
            public void onSuccess(MusicCategoryModel.MusicCategoryResponse content) {
                // Null content, a null list and an empty list all take the same path as a failure.
                if (content != null) {
                    List<MusicCategory> result = content.getCategories();
                    if (result == null || result.isEmpty()) {
                        showCategories(new ArrayList<MusicCategory>());
                    } else {
                        showCategories(result);
                    }
                } else {
                    showCategories(new ArrayList<MusicCategory>());
                }
            }

            @Override
            public void onFailure() {
                showCategories(new ArrayList<MusicCategory>());
            }
        });
    }

    /**
     * Builds a new list rather than changing the model's. For example, remote [A, B] becomes
     * [local, A, B], and a failure gives [local].
     */
    private void showCategories(List<MusicCategory> result) {
        List<MusicCategory> list = new ArrayList<>();
        list.add(new LocalMusicCategory());
        list.addAll(result);
        view.showCategories(list);
    }

    public void onClick(int id) {
        switch (id) {
            case R.id.back_view:
                view.close();
                break;
            case R.id.search_view:
                SearchMusicActivity.start(view.getActivity(), 10001);
                break;
        }
    }

    public void openCategory(MusicCategory category) {
        if (category != null) {
            // Both screens share request code 10000, so onActivityResult cannot tell which one
            // answered.
            if (category instanceof LocalMusicCategory) {
                LocalMusicActivity.start(view.getActivity(), category, 10000);
            } else {
                MusicActivity.start(view.getActivity(), category, 10000);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000 || requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                // A track is forwarded only on RESULT_OK with a non-null SELECTED_MUSIC extra;
                // cancelled screens are ignored.
                Music music = (Music) data.getSerializableExtra("SELECTED_MUSIC");
                if (music != null) {
                    view.returnMusic(music);
                }
            }
        }
    }

    public void release() {
        // Cancels the model's pending category request; call this when the view goes away.
        if (model != null) {
            model.cancel();
        }
    }

}
