/*
 * Exposes get and set access to a single current Query object.
 */
package com.meituan.android.base;

import com.sankuai.meituan.model.datarequest.Query;

public interface IQueryController {
    
    void setQuery(Query query);
    
    Query getQuery();

}
