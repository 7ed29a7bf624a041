package com.meituan.android.mss.net;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;

/**
 * Splits a call's outcome: a 2xx answer goes to onSuccess, a refused one to onFailed with a
 * ServiceException, a call that failed to run to onFailed with a ClientException.
 */
public abstract class MssBaseResponse<T> implements Callback<T> {
    public abstract void onSuccess(Response<T> response);

    public abstract void onFailed(ClientException clientException, ServiceException serviceException);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response);
            return;
        }
        String error = response.message();
        try {
            if (response.errorBody() != null) {
                error = response.errorBody().string();
            }
        } catch (IOException e) {
            // the status line is all there is
        }
        onFailed(null, new ServiceException(response.code(), error));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailed(new ClientException(2, t instanceof Exception ? (Exception) t : new Exception(t)), null);
    }
}
