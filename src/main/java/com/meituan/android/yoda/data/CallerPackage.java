package com.meituan.android.yoda.data;

import com.meituan.android.yoda.bean.YodaResult;

/**
 * What the SDK keeps for one request code: the page data of its verification.
 */
public class CallerPackage {

    public YodaResult yodaResult;
}
