package com.sankuai.model.pager;

import com.sankuai.model.Pageable;

/**
 * 分页加载器，是Pageable的一种类型
 *
 * @param <T>
 */
public interface Pager<T> extends Pageable<T> {

    /**
     * 跳转到第n页
     */
    public void setPage(int page);

    /**
     * 设置每页大小
     */
    public void setPageSize(int pageSize);

    /**
     * 获取总页数
     */
    public int getPageCount();
}
