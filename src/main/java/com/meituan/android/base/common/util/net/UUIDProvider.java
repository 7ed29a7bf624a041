package com.meituan.android.base.common.util.net;

/**
 * What UUIDProviderSingleton hands out, bound by the app; the code calls none of its members.
 */
public interface UUIDProvider {
}
