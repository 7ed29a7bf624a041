/*
 * Lazily creates one T per provider with double-checked locking on a volatile field, so the first
 * non-null createInstance result is shared by all later get() calls.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LazySingletonProvider<T> {
	public static ChangeQuickRedirect changeQuickRedirect;
	private volatile T instance;

	public abstract T createInstance();

	public T get() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52362afe43f6f4953841fcc674d4ca09", 4611686018427387904L)) {
			return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52362afe43f6f4953841fcc674d4ca09");
		}
		// A null from createInstance leaves the field null, so the next call retries creation.
		if (instance == null) {
			synchronized (this) {
				if (instance == null) {
					instance = createInstance();

				}
			}
		}

		return instance;
	}
}
