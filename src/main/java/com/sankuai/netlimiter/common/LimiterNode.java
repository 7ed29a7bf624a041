/*
 * Base for limiter chain nodes: each node carries a string label and must accept a next node of
 * its own type.
 */
package com.sankuai.netlimiter.common;

/**
 * 限制链表节点。新增限制时，需要继承这个类，并实现相关接口。
 */
public abstract class LimiterNode<T extends LimiterNode> {

    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public abstract void setNext(T next);

}
