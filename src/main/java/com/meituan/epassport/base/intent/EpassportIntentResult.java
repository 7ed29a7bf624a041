/*
 * Reports whether startActivity launched the intent or threw.
 */
package com.meituan.epassport.base.intent;

public interface EpassportIntentResult {

    void success();

    void fail(Exception e);
}
