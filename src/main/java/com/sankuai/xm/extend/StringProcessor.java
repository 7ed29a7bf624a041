/*
 * Declares a one-step transform from one string to another.
 */
package com.sankuai.xm.extend;

public interface StringProcessor {
    String process(String content);
}
