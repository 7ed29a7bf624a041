/*
 * onSuccess receives a CallBack object whose onCall hook takes no arguments.
 */
package com.sankuai.meituan.android.knb.listener;

public interface OnLoginListener {

    public void onSuccess(CallBack callBack);

    public static interface CallBack{
        public void onCall();
    }
}
