/*
 * Lists the accepted hash-route prefixes, each given both bare and with a trailing slash, so
 * callers can check paths against it.
 */
package com.meituan.tripBiz.library.utils.constants;

import java.util.ArrayList;
import java.util.List;

public class ValidPathPrefixes {

    public final static List<String> validPrefixes = new ArrayList<String>() {{
        add("#/ticket");
        add("#/ticket/");
        add("#/package-tour");
        add("#/package-tour/");
        add("#/hotel-scene");
        add("#/hotel-scene/");
    }};
}
