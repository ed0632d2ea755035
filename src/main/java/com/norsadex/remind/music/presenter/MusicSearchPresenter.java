/*
 * Runs music searches for the search screen and decides what happens when a result is chosen. A
 * search can start from the keyboard action, Enter or the search button. It stops any preview
 * download or playback, cancels the previous request and shows the new results with one AdMusic
 * entry first. Choosing a track either returns it or, while a stored preference is set, shows a
 * rating dialog instead.
 */
package com.norsadex.remind.music.presenter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.R;
import com.norsadex.remind.ad.bean.AdMusic;
import com.norsadex.remind.music.SearchMusicView;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.model.ApiClient;
import com.norsadex.remind.music.model.SearchMusicModel;
import com.norsadex.remind.music.view.MusicLockRatingDialog;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchPresenter {

    private SearchMusicView view;
    private SearchMusicModel model;

    /**
     * Text of the last search started; used to skip repeats.
     */
    private String query;

    public MusicSearchPresenter(SearchMusicView view) {
        this.view = view;
    }

    public boolean onKey(int actionId, KeyEvent event) {
        // event is null for plain editor actions, hence the null check before reading its key
        // code.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            search();
            return true;
        } else {
            return false;
        }
    }

    public void search() {
        String text = view.getSearchText();
        // Blank or whitespace-only text is dropped, and so is text equal to the last query
        // ignoring case; for example, after 'Rock' both '  ' and 'rock' do nothing. The query is
        // recorded before the reply arrives, so the same text is also skipped after a failed
        // search.
        if (!TextUtils.isEmpty(text)
                && !TextUtils.isEmpty(text.trim())
                && !text.equalsIgnoreCase(query)) {
            query = text;
            view.hideKeyboard();
            view.cancelCurrentDownload();
            view.stopCurrentPlayer();
            view.showLoading();
            // The earlier model is cancelled and dropped before a new one is built for each
            // search.
            cancelSearch();
            model = new SearchMusicModel();
            model.search(query, new ApiClient.ResultListener<SearchMusicModel.SearchMusicResponse>() {
                @Override
                public void onSuccess(SearchMusicModel.SearchMusicResponse content) {
                    List<Music> result;
                    // Every outcome ends in showMusic with the ad first. For example, [a, b]
                    // becomes [ad, a, b], and null content or failure gives [ad].
                    if (content != null) {
                        result = content.getResults();
                        if (result != null) {
                            result.add(0, new AdMusic("FACEBOOK_SEARCH_PLACEMENT_ID", "ADMOB_SEARCH_AD_UNIT_ID"));
                        } else {
                            result = new ArrayList<>();
                            result.add(new AdMusic("FACEBOOK_SEARCH_PLACEMENT_ID", "ADMOB_SEARCH_AD_UNIT_ID"));
                        }
                    } else {
                        result = new ArrayList<>();
                        result.add(new AdMusic("FACEBOOK_SEARCH_PLACEMENT_ID", "ADMOB_SEARCH_AD_UNIT_ID"));
                    }
                    view.showMusic(result);
                }

                @Override
                public void onFailure() {
                    List<Music> result = new ArrayList<>();
                    result.add(new AdMusic("FACEBOOK_SEARCH_PLACEMENT_ID", "ADMOB_SEARCH_AD_UNIT_ID"));
                    view.showMusic(result);
                }
            });
        }
    }

    private void cancelSearch() {
        if (model != null) {
            model.cancel();
            model = null;
        }
    }

    public void onClick(int id) {
        switch (id) {
            case R.id.search_button:
                search();
                break;
        }
    }

    public void onStop() {
        cancelSearch();
    }

    public void onMusicChosen(final Music music) {
        // A new AppPreferences is built on each choice, and the lock is read only at that moment.
        final BooleanPrefField lockSearch = new AppPreferences(AlarmClockApplication
                .getAppContext()).getLockSearch();

        // While the lock is set, choosing a track opens the rating dialog instead of returning it.
        // Confirming calls lockSearch.put(false), but the chosen music is not returned, so the user
        // must pick again.
        if ((Boolean) lockSearch.get()) {
            MusicLockRatingDialog dialog = new MusicLockRatingDialog(view.getActivity(),
                    new MusicLockRatingDialog.RatingListener() {
                        @Override
                        public void onRatingConfirmed() {
                            lockSearch.put(false);
                        }
                    });
            dialog.show();
        } else {
            view.selectMusicDirectly(music);
        }
    }

}
