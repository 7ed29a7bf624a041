/*
 * Stand-in for the runtime-permission library's pending request, under the shrunk names the code
 * calls: b() goes on with the request, c() cancels it.
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void b();

    void c();
}
