/*
 * Stand-in for the Shield page framework's model of one row of a Shield section, as ShieldSectionInfo holds it.
 * Shield's section models are not in the tree; only the type is named by the files built.
 */
package com.dianping.shield.entity;

/** The model of one row of a Shield section. */
public class RowModel {
}
