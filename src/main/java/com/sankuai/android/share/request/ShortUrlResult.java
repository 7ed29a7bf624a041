/*
 * One public field, data, which maps each key to a string.
 */
package com.sankuai.android.share.request;

import java.util.Map;

/**
 * The short-link service's answer: the "data" members of a successful response, as strings.
 */
public class ShortUrlResult {
    public Map<String, String> data;
}
