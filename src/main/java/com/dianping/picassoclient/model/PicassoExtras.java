/*
 * Plain data holder pairing an integer count with a mutable string-to-string parameter map.
 */
package com.dianping.picassoclient.model;

import java.util.HashMap;
import java.util.Map;

public class PicassoExtras {
    public int count;
    public Map<String, String> params = new HashMap<>();
}
