/*
 * Stand-in for the Shield page framework's model of a section of a Shield page, as ShieldSectionInfo holds it.
 * Shield's section models are not in the tree; only the type is named by the files built.
 */
package com.dianping.shield.entity;

/** The model of a section of a Shield page. */
public class SectionModel {
}
