/*
 * Stand-in for the Picasso renderer's model parsing helper: the application context that parsed
 * models size themselves with. The host sets it at start.
 */
package com.dianping.picasso;

import android.content.Context;

public final class ParsingJSHelper {
    public static Context sContext;

    private ParsingJSHelper() {
    }
}
