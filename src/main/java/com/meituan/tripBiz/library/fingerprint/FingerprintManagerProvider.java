/*
 * Gives the process one lazily built FingerprintManager, wired to the application context and a
 * new FingerprintInfoProviderImpl. getFingerprintManager delegates to a static LazySingleton. Its
 * get builds the instance through the subclass's create on the first call and returns that same
 * object afterwards.
 */
package com.meituan.tripBiz.library.fingerprint;

import android.content.Context;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingerprintManagerProvider {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static LazySingleton<FingerprintManager> holder =
			new LazySingleton<FingerprintManager>() {
				public static ChangeQuickRedirect changeQuickRedirect;

				/**
				 * 创建FingerprintManager对象
				 */
				@Override
				public FingerprintManager create(Context context) {
					if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4f6257dcc678d06693444d1e84ab2dec", 4611686018427387904L)) {
						return (FingerprintManager) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4f6257dcc678d06693444d1e84ab2dec");
					}
					// Using the application context keeps the long-lived manager from holding on
					// to whichever Activity called first.
					return new FingerprintManager(context.getApplicationContext(),
							new FingerprintInfoProviderImpl());
				}
			};

	/**
	 * - 使用方式为单例模式，一个进程中只保留一个即可
	 *
	 * @return 工具类实例
	 */
	public static FingerprintManager getFingerprintManager(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b3177711b458a34876aa64c8ddded36b", 4611686018427387904L)) {
			return (FingerprintManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b3177711b458a34876aa64c8ddded36b");
		}
		return holder.get(context);
	}

	/**
	 * 获取单例实例
	 *
	 * @param <T> 获取的对象类型，即Manager对象实例类
	 */
	public abstract static class LazySingleton<T> {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * volatile lets the unlocked first check see a fully built object that another thread
		 * published.
		 */
		private volatile T instance = null;

		public T get(Context context) {
			if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "950d50cfd7080cae5d09c22c9dc1af84", 4611686018427387904L)) {
				return (T) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "950d50cfd7080cae5d09c22c9dc1af84");
			}
			// Double-checked locking: the outer check skips the lock once the object exists, and
			// the inner check stops a thread that waited on the lock from creating a second one.
			// The context argument only matters on the call that creates the instance.
			if (instance == null) {
				synchronized (this) {
					if (instance == null) {
						instance = create(context);
					}
				}
			}
			return instance;
		}

		public abstract T create(Context context);
	}
}
