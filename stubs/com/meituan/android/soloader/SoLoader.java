package com.meituan.android.soloader;

/**
 * Stand-in for the MRN fork of Facebook's SoLoader (not served): loads a native library through
 * the served com.facebook.soloader.SoLoader. The fork's relinking of a broken library copy is not
 * rebuilt; a library that cannot be loaded throws UnsatisfiedLinkError as there.
 */
public class SoLoader {

    public static boolean loadLibraryWithRelink(String shortName) {
        return com.facebook.soloader.SoLoader.loadLibrary(shortName);
    }
}
