// Stand-in for the Retrofit fork's Callback (com.sankuai.meituan.retrofit2), an outside library no
// registry serves.
package com.sankuai.meituan.retrofit2;

/**
 * Receives the outcome of an enqueued {@link Call}.
 */
public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
