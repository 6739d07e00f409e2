/*
 * Retrofit declarations for two GET calls: a category fetch at a fixed path, and a video-list
 * fetch whose full URL and query parameters the caller supplies.
 */
package com.bradavel.api;

import com.bradavel.pojo.category.CategoryResponse;
import com.bradavel.pojo.listvideos.VideosResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface APIInterface {
    /**
     * The leading slash makes the path absolute, so it replaces any path in the base URL and keeps
     * only its host.
     */
    @GET("/111/blouse_marathi_categories_api.php")
    Call<CategoryResponse> getCategory();

    @GET
    Call<VideosResponse> getVideoLists(@Url String url, @QueryMap Map<String, String> params);

}
