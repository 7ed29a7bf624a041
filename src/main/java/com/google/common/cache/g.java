/*
 * Declares a single callback that receives a RemovalNotification of keys and values.
 */
package com.google.common.cache;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;

@Beta
@GwtCompatible
public interface g<K, V> {

	void onRemoval(RemovalNotification<K, V> notification);
}
