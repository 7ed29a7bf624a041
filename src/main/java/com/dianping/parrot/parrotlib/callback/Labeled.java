/*
 * Interface for objects that expose a single string value through getValue.
 */
package com.dianping.parrot.parrotlib.callback;

public interface Labeled {

    String getValue();

}
