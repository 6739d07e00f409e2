package com.bradavel.api;

import android.content.Context;

import com.bradavel.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for APIInterface. The base URL is the api_base_url string resource, so the
 * endpoints' leading slashes resolve from that host's root.
 */
public class APIClient {

    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
