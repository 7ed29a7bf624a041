/*
 * Holds one shared constant: a minute in milliseconds, which is 60000.
 */
package com.sankuai.netlimiter.common;

import java.util.concurrent.TimeUnit;

public final class CommonConstants {

    public static final long ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1);
}
