/*
 * A key and value pair with no accessors. @Keep holds the class and its field names back from code
 * shrinking.
 */
package com.meituan.tripBiz.library.rx;

import android.support.annotation.Keep;

/**
 * One app setting sent along with a reported push token.
 */
@Keep
public class AddAppConfigData {
    private String key;
    private String value;
}
