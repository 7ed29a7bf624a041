/*
 * Requests the page data of a request code and sends nothing else with it; the answer passes
 * through the base class's check, so it reaches the callback only while the activity is not
 * finishing.
 */
package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;

/**
 * Fetches the page data of a further verification that a page's request needs.
 */
public class CompatPageDataCaller extends BaseCaller {

    public CompatPageDataCaller(FragmentActivity activity, IRequestListener<YodaResult> callback) {
        super(activity, callback);
    }

    @Override
    public void createCall(String requestCode) {
        NetworkHelper.instance().getPageData(requestCode, yodaRequestCallback);
    }
}
