package com.fentavo.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for Const.BASE_URL, reading answers with Gson. Callbacks run on the main thread,
 * as the screens' callbacks expect (they touch views and make Handlers): Retrofit does that by
 * itself only where it recognises the host as Android, so it is set here for every host.
 */
public class ApiClint {

    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClint() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Const.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
