/*
 * Stand-in for the Shield page framework's feature interface for the interaction operations of a Shield page, as ShieldSectionInfo holds it.
 * Shield is not in the tree; only the type is named by the files built.
 */
package com.dianping.shield.feature;

/** Shield's feature for the interaction operations of a Shield page. */
public interface InteractionFeature {
}
