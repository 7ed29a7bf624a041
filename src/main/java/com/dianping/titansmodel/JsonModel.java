package com.dianping.titansmodel;

/**
 * Names the result models that pages receive as JSON.
 */
public interface JsonModel {
    /**
     * The type token of a result model: a model class declares one as RESULT_TYPE.
     */
    interface Creator<T> {
    }
}
