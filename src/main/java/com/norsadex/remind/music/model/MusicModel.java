/*
 * Fetches the tracks of one music category, keyed by the category's id plus the device's country
 * and language, and hands the parsed response to an ApiClient.ResultListener. The most recently
 * started call is held in a field so that cancel() can stop it.
 */
package com.norsadex.remind.music.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.norsadex.remind.common.BaseResponse;
import com.norsadex.remind.common.CommonUtils;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;

import java.util.List;

/**
 * Model used to load music.
 */
public class MusicModel {

    private Call<MusicResponse> call;

    /**
     * Loads music by category.
     *
     * @param category Music category.
     * @param listener Callback.
     */
    public void loadMusic(MusicCategory category, final ApiClient.ResultListener<MusicResponse> listener) {
        MusicService service = ApiClient.createRetrofit().create(MusicService.class);
        // category must be non-null, since its id is read before any request is made; this
        // endpoint names its language parameter language, where the category and search requests
        // use lang.
        call = service.fetchMusic(category.getId(), CommonUtils.getCountry(), CommonUtils.getLanguage());
        call.enqueue(new Callback<MusicResponse>() {
            @Override
            public void onResponse(Call<MusicResponse> call, Response<MusicResponse> response) {
                // Only 2xx statuses reach onSuccess; any other status becomes an onFailure that
                // carries no detail.
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<MusicResponse> call, Throwable t) {
                // This is also reached after cancel(), because Retrofit reports a cancelled call
                // as a failure.
                listener.onFailure();
            }
        });
    }

    /**
     * Cancels loading.
     */
    public void cancel() {
        // Does nothing before the first load or when the stored call is already cancelled.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Response from server.
     */
    public static class MusicResponse extends BaseResponse {
        /**
         * The JSON key is music, the field name, even though the accessors are named for a music
         * list.
         */
        private List<Music> music;

        public List<Music> getMusicList() {
            return music;
        }

        public void setMusicList(List<Music> music) {
            this.music = music;
        }
    }

    /**
     * Connects to server.
     */
    public interface MusicService {
        @GET("music_classify_data")
        Call<MusicResponse> fetchMusic(
                @Query("id") String id,
                @Query("country") String country,
                @Query("language") String language);
    }
}
