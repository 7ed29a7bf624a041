/*
 * Describes a message type through two string accessors, a type value and a name.
 */
package com.dianping.parrot.kit.commons.interfaces;

public interface IMsgType {

    String getType();

    String getName();
}
