/*
 * Stand-in for the runtime-permission library's result callback (the version the code was built
 * against is not served; the served 2.0.0-rc4 has another API). Called members only.
 */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
