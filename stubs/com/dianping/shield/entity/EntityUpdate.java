/*
 * Stand-in for the Shield page framework's entity update (a changed section or row that a
 * FeatureListener is told about). Shield is not in the tree; nothing here reads its fields.
 */
package com.dianping.shield.entity;

/** An update of a Shield section or row. */
public class EntityUpdate {
}
