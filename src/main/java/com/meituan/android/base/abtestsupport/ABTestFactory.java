/*
 * Builds one ABTestInterface for the process, on first use, bound to the application context.
 * Strategy reads go to ABTestStore. load sends a request through Retrofit using the RawCall
 * factory set at that moment, then saves the returned strategies. Each load builds a new Retrofit,
 * so a later setRawCallFactory takes effect on the next load.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;

import com.sankuai.meituan.model.datarequest.abtest.ABTestList;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The app's one {@link ABTestInterface}: strategies loaded from {@link ABTestService} and kept in
 * {@link ABTestStore}.
 */
public class ABTestFactory {

    private static ABTestInterface instance;

    /**
     * Synchronized so that concurrent first calls build a single instance. The contexts of later
     * calls are ignored.
     */
    public static synchronized ABTestInterface get(Context context) {
        if (instance == null) {
            instance = new StoredABTest(context.getApplicationContext());
        }
        return instance;
    }

    private static class StoredABTest implements ABTestInterface {
        private final Context context;
        /**
         * Replaceable through setRawCallFactory; each load reads the current value.
         */
        private RawCall.Factory factory;

        StoredABTest(Context context) {
            this.context = context;
        }

        @Override
        public String getStrategy(String key) {
            return ABTestStore.getStrategy(context, key);
        }

        @Override
        public ABTestInterface setRawCallFactory(RawCall.Factory factory) {
            this.factory = factory;
            return this;
        }

        @Override
        public void load(long cityId, String uuid) {
            // The base URL gets a trailing slash so the service's relative paths resolve under it.
            // The city id is sent as its decimal string, together with the uuid and the literal
            // "android".
            new Retrofit.Builder().baseUrl(ABTestApiConfig.baseGroupUrl + "/").callFactory(factory)
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(ABTestService.class).getABTests(String.valueOf(cityId), uuid, "android")
                    .enqueue(new Callback<ABTestList>() {
                        @Override
                        public void onResponse(Call<ABTestList> call, Response<ABTestList> response) {
                            ABTestList list = response.body();
                            // An HTTP error, empty body or missing data leaves the stored
                            // strategies untouched. A successful list overwrites only the keys it
                            // contains.
                            if (response.isSuccessful() && list != null && list.data != null) {
                                ABTestStore.saveStrategies(context, list.data);
                            }
                        }

                        @Override
                        public void onFailure(Call<ABTestList> call, Throwable t) {
                            // The strategies kept from an earlier load stay in force.
                        }
                    });
        }
    }
}
