/*
 * Replaces SingleThreadAsserter with a version whose assertNow check does nothing.
 */
package com.facebook.react.uimanager;

import com.facebook.react.common.SingleThreadAsserter;

public class MuteSingleThreadAsserter extends SingleThreadAsserter {
  @Override
  public void assertNow() {
    // no op
  }
}
