/*
 * Describes an item in a selectable list, with text lookups that take a Context, select and
 * completeness flags, and access to the wrapped record of type T.
 */
package com.meituan.android.contacts.model.bean;

import android.content.Context;

import com.sankuai.model.NoProguard;

import java.io.Serializable;

@NoProguard
public interface ISelectItemData<T> extends Serializable {
    CharSequence getId(Context context);

    CharSequence getKeyInfo(Context context);

    CharSequence getDetailInfo(Context context);

    CharSequence getAttachInfo(Context context);

    boolean enableSelect();

    boolean isInfoComplete();

    /**
     * Returns the record that setReal last stored; the pair lets a list item carry its underlying
     * object.
     */
    T getReal();

    void setReal(T real);
}
