/*
 * Caches one lazily created T per Context, so callers share an object per Context. The map is a
 * WeakHashMap keyed by Context, so an entry may disappear once its Context is no longer strongly
 * reachable. Subclasses receive only a WeakReference to that Context in createInstance.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class LazyContextSingletonProvider<T> {
	public static ChangeQuickRedirect changeQuickRedirect;
	public LazyContextSingletonProvider() {
		
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea030482f1e504472e8728783de18641", 6917529027641081856L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea030482f1e504472e8728783de18641");
		} else {
			mContextSingletonHashMap = new WeakHashMap<Context, T>();
		}
	}
	private WeakHashMap<Context, T> mContextSingletonHashMap;

	public abstract T createInstance(WeakReference<Context> context);

	/**
	 * Lookup and creation run under the provider's lock, so concurrent calls for one Context
	 * create at most one instance. A null from createInstance is returned but not stored, so the
	 * next call tries again.
	 */
	public T get(Context context) {
		if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, false, "3a72b0d095fbd7aebd272af9bcbb90b2", 4611686018427387904L)) {
			return (T) PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, false, "3a72b0d095fbd7aebd272af9bcbb90b2");
		}
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		synchronized (this) {
			T instance = mContextSingletonHashMap.get(context);
			if (instance == null) {
				instance = createInstance(new WeakReference<Context>(context));
				if (instance != null) {
					mContextSingletonHashMap.put(context, instance);
				}
			}
			return instance;
		}
	}
}
