package com.fentavo.common;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for Const.BASE_URL, reading answers with Gson.
 */
public class ApiClint {

    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClint() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Const.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
