/*
 * Declares one method that computes an int weight for a key-value pair.
 */
package com.google.common.cache;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;

@Beta
@GwtCompatible
public interface i<K, V> {

  int weigh(K key, V value);
}
