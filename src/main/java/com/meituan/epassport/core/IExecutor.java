/*
 * Three overloads that an implementing presenter dispatches on: no argument, a typed input T, or a
 * map of string fields.
 */
package com.meituan.epassport.core;

import java.util.Map;

/**
 * A request of the first SDK version's login presenters: sent for new input, sent again as is,
 * or sent again with extra fields (a captcha, SMS or verification answer) merged in.
 */
public interface IExecutor<T> {
    void execute();

    void execute(T data);

    void execute(Map<String, String> params);
}
