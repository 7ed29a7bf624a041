/*
 * Mutable holder shared by the store and the pages. typeChecker reads yodaResult through this
 * object, so replacing yodaResult changes the groups it sees.
 */
package com.meituan.android.yoda.data;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;

/**
 * What the SDK keeps for one request code: the page data of its verification, the verify group
 * that shows, and the caller's listener while a page activity hosts it.
 */
public class CallerPackage {

    public YodaResult yodaResult;
    public int groupIndex;
    public YodaResponseListener yodaResponseListener;
    public final TypeChecker typeChecker = new TypeChecker(this);
}
