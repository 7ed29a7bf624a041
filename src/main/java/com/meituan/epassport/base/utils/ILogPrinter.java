/*
 * Callback contract for anything that prints a single log message string.
 */
package com.meituan.epassport.base.utils;

public interface ILogPrinter {
    void print(String message);
}
