/*
 * Sends a keyword search together with the device's country and language and reports the parsed
 * result, or a failure, to an ApiClient.ResultListener. The request in flight is stored in a field
 * that cancel() uses, and each new search overwrites it, so only the latest search can be
 * cancelled.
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

import java.util.List;

/**
 * Model used to search music.
 */
public class SearchMusicModel {

    private Call<SearchMusicResponse> call;

    /**
     * Searches music by keyword.
     *
     * @param keyword  Search text.
     * @param listener Callback.
     */
    public void search(String keyword, final ApiClient.ResultListener<SearchMusicResponse> listener) {
        SearchService service = ApiClient.createRetrofit().create(SearchService.class);
        // The keyword is passed as the search query parameter exactly as given, and Retrofit
        // URL-encodes it.
        call = service.fetchSearchResults(keyword, CommonUtils.getCountry(), CommonUtils.getLanguage());
        call.enqueue(new Callback<SearchMusicResponse>() {
            @Override
            public void onResponse(Call<SearchMusicResponse> call, Response<SearchMusicResponse> response) {
                // A non-2xx status goes to onFailure without the status code or the error body.
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<SearchMusicResponse> call, Throwable t) {
                // Network errors and a cancelled call both end up here.
                listener.onFailure();
            }
        });
    }

    /**
     * Cancels loading.
     */
    public void cancel() {
        // Does nothing before the first search or when the stored call is already cancelled.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Response from server.
     */
    public static class SearchMusicResponse extends BaseResponse {
        /**
         * Gson maps the JSON keys search, type and results onto these fields by name, and the
         * getters return them exactly as the server sent them.
         */
        private String search;
        private String type;
        private List<Music> results;

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Music> getResults() {
            return results;
        }

        public void setResults(List<Music> results) {
            this.results = results;
        }
    }

    /**
     * Connects to server.
     */
    public interface SearchService {
        @GET("search")
        Call<SearchMusicResponse> fetchSearchResults(
                @Query("search") String keyword,
                @Query("country") String country,
                @Query("lang") String language);
    }
}
