/*
 * Bundles where a row sits in a sectioned layout: its section and row indexes, the section and row
 * models, the layout, and whether the section has a header or footer.
 */
package com.dianping.shield.entity;

import com.dianping.shield.feature.DataFeature;
import com.dianping.shield.feature.InteractionFeature;
import com.dianping.shield.feature.SectionFeature;

public class ShieldSectionInfo {

    public SectionModel section;

    public Layout2 layout;

    public int sectionIndex;

    public int rowIndex;

    public RowModel rowModel;

    public boolean hasHeader;

    public boolean hasFooter;

    /**
     * The three feature fields are not set by the constructor and stay null until assigned
     * directly.
     */
    public SectionFeature sectionFeature;

    public InteractionFeature interactionFeature;

    public DataFeature dataFeature;

    public ShieldSectionInfo(SectionModel section, Layout2 layout, int sectionIndex, int rowIndex, RowModel rowModel, boolean hasHeader, boolean hasFooter) {
        this.section = section;
        this.layout = layout;
        this.sectionIndex = sectionIndex;
        this.rowIndex = rowIndex;
        this.rowModel = rowModel;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }
}
