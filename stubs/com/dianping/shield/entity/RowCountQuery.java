/*
 * Stand-in for the Shield page framework's row count query (the section a RowCountProvider counts
 * rows for). Shield is not in the tree; nothing here reads its fields.
 */
package com.dianping.shield.entity;

/** A query for the number of rows of a Shield section. */
public class RowCountQuery {
}
