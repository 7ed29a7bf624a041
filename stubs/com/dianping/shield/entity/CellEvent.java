/*
 * Stand-in for the Shield page framework's cell event (an event of one cell that an EventDispatcher2
 * hands on). Shield is not in the tree; nothing here reads its fields.
 */
package com.dianping.shield.entity;

/** An event of one Shield cell. */
public class CellEvent {
}
