/*
 * Stand-in for the Picasso JS core's model factory: makes the models and arrays a decoder fills.
 */
package com.dianping.jscore.model;

public interface DecodingFactory<T> {
    T[] createArray(int size);

    T createInstance();
}
