/*
 * An ordered string-to-string map for query filters, where LinkedHashMap keeps entries in
 * insertion order when iterated.
 */
package com.sankuai.meituan.model.datarequest;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

import java.util.LinkedHashMap;

@NoProguard
public class QueryFilter extends LinkedHashMap<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
}
