/*
 * Values go in and come out as plain Objects, so a transform may change a value's type.
 */
package com.meituan.android.mrn.component.boxview.transformer;

/**
 * A box host's rewrite of template placeholders: a value it matches is replaced by its transform.
 */
public interface IBoxTransformer {

    boolean matches(Object value);

    Object transform(Object value);
}
