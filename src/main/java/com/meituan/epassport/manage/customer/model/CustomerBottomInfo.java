/*
 * A mutable row model built empty. Callers set id, title and select one by one.
 */
package com.meituan.epassport.manage.customer.model;

/**
 * One row of the customer bottom dialog: an id (the map key it came from), the title shown, and
 * whether the row can be highlighted when picked.
 */
public class CustomerBottomInfo {
    private String id;
    private String title;
    /**
     * False until setSelect is called.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
