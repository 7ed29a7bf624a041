package com.facebook.react.bridge;

/**
 * Stand-in for the JNI entry of MRN's modified React Native that compiles a bundle's JS into a
 * code cache file. Its native library is not part of this build and does not load on the JVM, so
 * the method stays native: a call fails with UnsatisfiedLinkError, which its caller reports as a
 * failed code cache.
 */
public class JSCodeCacheCreator {

    public static native void createCodeCacheFromDioFile(String dioFilePath, String entryFilePath, String sourceURL, String codeCacheFilePath);
}
