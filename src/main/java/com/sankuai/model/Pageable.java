package com.sankuai.model;

/**
 * A source of items of type T that are loaded one part (page) at a time; Pager is its paged form.
 * No caller asks anything of it beyond what Pager adds.
 */
public interface Pageable<T> {
}
