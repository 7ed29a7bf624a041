/*
 * Holds one Query for IQueryController callers: setQuery stores the reference and getQuery returns
 * it, null until first set.
 */
package com.sankuai.meituan.deal;

import com.meituan.android.base.IQueryController;
import com.sankuai.meituan.model.datarequest.Query;

public class DealQueryController implements IQueryController {
    private Query query;

    @Override
    public Query getQuery() {
        return query;
    }

    @Override
    public void setQuery(Query query) {
        this.query = query;
    }
}
