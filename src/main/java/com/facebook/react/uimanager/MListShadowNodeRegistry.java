/*
 * Extends a shadow node registry, constructed from an existing registry, with lookup and insertion
 * methods that serialize on one private lock.
 */
package com.facebook.react.uimanager;

public class MListShadowNodeRegistry extends ShadowNodeRegistry {

  private Object mLock = new Object();

  public MListShadowNodeRegistry(ShadowNodeRegistry dst) {
    super(dst);
    mThreadAsserter = new MuteSingleThreadAsserter();
  }

  public ReactShadowNode getNodeSync(int tag) {
    synchronized (mLock) {
      return getNode(tag);
    }
  }

  public void addNodeSync(ReactShadowNode node) {
    synchronized (mLock) {
      addNode(node);
    }
  }
}
