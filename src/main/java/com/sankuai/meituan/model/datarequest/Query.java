package com.sankuai.meituan.model.datarequest;

/**
 * A deal list query. The query controllers only hold it; no file reads its fields.
 */
public class Query {
}
