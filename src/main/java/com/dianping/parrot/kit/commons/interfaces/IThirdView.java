/*
 * Declares one reset operation that takes no arguments and returns nothing.
 */
package com.dianping.parrot.kit.commons.interfaces;

public interface IThirdView {
    void reset();
}
