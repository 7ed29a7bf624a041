/*
 * Stand-in for the Shield page framework's content event (a change of a page's content that the
 * framework hands to its ContentEventListener). Shield is not in the tree; nothing here reads its fields.
 */
package com.dianping.shield.entity;

/** A content event of a Shield page. */
public class ContentEvent {
}
