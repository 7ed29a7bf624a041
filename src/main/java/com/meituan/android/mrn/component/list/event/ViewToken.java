package com.meituan.android.mrn.component.list.event;

/**
 * Where a touch landed in an MRN list, as ITouchIndex and MTouchableInterface hand it out. No file
 * reads its contents, so it carries none; a lookup that finds nothing gives an empty token.
 */
public class ViewToken {
}
