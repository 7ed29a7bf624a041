/*
 * A single factory method: the caller registers the packages in the list it returns.
 */
package com.meituan.android.mrn;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * Builds the React packages (native modules and view managers) that an MRN instance registers.
 */
public interface IMRNPackageBuilder {

    List<ReactPackage> buildReactPackage();
}
