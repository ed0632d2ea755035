/*
 * Runs LocalMusicModel's device audio query inside the app's BaseAsyncTask and passes its list
 * through unchanged, including null when the query finds no rows or fails.
 */
package com.norsadex.remind.music.task;

import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.music.bean.LocalMusic;
import com.norsadex.remind.music.model.LocalMusicModel;

import java.util.List;

/**
 * Task for loading local music.
 */
public class LocalMusicTask extends BaseAsyncTask<Void, List<LocalMusic>> {

    @Override
    protected List<LocalMusic> runInBackground(Void... params) {

        LocalMusicModel localMusicModel = new LocalMusicModel();
        return localMusicModel.queryLocalMusic();
    }
}
