/*
 * Holds the starting request code on the callback itself; when it is set, BaseDialogFragment's
 * callback reports success under it in preference to its own argument codes.
 */
package com.meituan.android.yoda.callbacks;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;

/**
 * The answer to a page's verify request. A verification that another one handed on carries the
 * request code it began with, which is the one that the caller hears.
 */
public abstract class YodaVerifyCallback implements IRequestListener<YodaResult> {

    protected String preRequestCode;

    public void setPreRequestCode(String preRequestCode) {
        this.preRequestCode = preRequestCode;
    }
}
