/*
 * Extends Future with a, which takes a Runnable listener and its Executor.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface g<V> extends Future<V>
{
  void a(Runnable listener, Executor executor);
}
