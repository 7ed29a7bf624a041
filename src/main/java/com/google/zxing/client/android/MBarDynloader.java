package com.google.zxing.client.android;

/**
 * State of the dynamically loaded MBar detector (the native code behind {@link CodeDetector}).
 * Until it is loaded the scanner reads frames with the built-in readers.
 */
public class MBarDynloader {
    /** True once the MBar native detector has been loaded; nothing in this build loads it. */
    public static volatile boolean DynLoadSuceess;
}
