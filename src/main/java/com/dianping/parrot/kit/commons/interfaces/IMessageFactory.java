/*
 * Declares an interface with no members, so it can serve only as a type marker.
 */
package com.dianping.parrot.kit.commons.interfaces;

public interface IMessageFactory {

}
