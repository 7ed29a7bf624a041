/*
 * React package that also exposes a name for itself.
 */
package com.meituan.android.mrn.config;

import com.facebook.react.ReactPackage;

public interface IMRNReactPackage extends ReactPackage {
    String getName();
}
