/*
 * Stand-in for the Shield page framework's feature interface for the section-level operations of a Shield page, as ShieldSectionInfo holds it.
 * Shield is not in the tree; only the type is named by the files built.
 */
package com.dianping.shield.feature;

/** Shield's feature for the section-level operations of a Shield page. */
public interface SectionFeature {
}
