/*
 * Fetches the list of music categories for the device's country and language and delivers the
 * parsed result through an ApiClient.ResultListener. The pending call is kept in a field so
 * cancel() can stop it. A later load replaces that field, so cancel() reaches only the most recent
 * request.
 */
package com.norsadex.remind.music.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.norsadex.remind.common.BaseResponse;
import com.norsadex.remind.common.CommonUtils;
import com.norsadex.remind.music.bean.MusicCategory;

import java.util.List;

/**
 * Model used to load music categories.
 */
public class MusicCategoryModel {

    /**
     * Category call.
     */
    private Call<MusicCategoryResponse> call;

    /**
     * Loads music categories.
     */
    public void loadCategories(final ApiClient.ResultListener<MusicCategoryResponse> listener) {
        CategoryService service = ApiClient.createRetrofit().create(CategoryService.class);
        // Country and language are sent as the country and lang query parameters.
        call = service.fetchCategories(CommonUtils.getCountry(), CommonUtils.getLanguage());
        call.enqueue(new Callback<MusicCategoryResponse>() {
            @Override
            public void onResponse(Call<MusicCategoryResponse> call, Response<MusicCategoryResponse> response) {
                // Any non-2xx status is reported as a bare onFailure with no detail; Retrofit
                // delivers these callbacks on the Android main thread.
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<MusicCategoryResponse> call, Throwable t) {
                // Network errors and cancellation both arrive here, so a cancelled load also ends
                // in listener.onFailure().
                listener.onFailure();
            }
        });
    }

    /**
     * Cancels loading.
     */
    public void cancel() {
        // Does nothing if no load has started yet or the stored call is already cancelled.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Response from server.
     */
    public static class MusicCategoryResponse extends BaseResponse {
        /**
         * Gson fills this from the JSON key categories.
         */
        private List<MusicCategory> categories;

        public List<MusicCategory> getCategories() {
            return categories;
        }

        public void setCategories(List<MusicCategory> categories) {
            this.categories = categories;
        }
    }

    /**
     * Connects to server.
     */
    public interface CategoryService {
        @GET("music_category_data")
        Call<MusicCategoryResponse> fetchCategories(
                @Query("country") String country,
                @Query("lang") String language);
    }
}
