/*
 * Stand-in for the Shield component framework's base of a header's display settings, reused after
 * clear(). Shield's component list is not in the tree; the base holds no settings of its own here.
 */
package com.dianping.shield.component.extensions.common;

/** Display settings of a Shield section header. */
public class HeaderBaseExtension extends CellExtension {
}
