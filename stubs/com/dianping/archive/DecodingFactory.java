/*
 * Stand-in for the archive SDK's model factory: makes the model objects and arrays that a decoder
 * fills.
 */
package com.dianping.archive;

public interface DecodingFactory<T> {
    T[] createArray(int size);

    /**
     * The model for the given class hash, or null if the hash is not this model's.
     */
    T createInstance(int hash);
}
