/*
 * Declares the blocking I/O operations that an Updater receives through setRequester, and every
 * method may throw IOException, so each caller must handle failure. Fetch methods return either a
 * String or an InputStream for the caller to read. Upload methods take an already encoded byte
 * array.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.SharedPreferences;
import android.location.Location;

import java.io.IOException;
import java.io.InputStream;

/**
 * Requester for network and IO resources
 */
public interface NetworkRequester {

    String getConfigKeyValues(String strMetricsInfo, String vendor, String version, String uuid, String token)
            throws IOException;

    InputStream getOfflineUserData(String pkg, int mode, String cityCode, String version, SharedPreferences prefs)
            throws IOException;

    InputStream getOfflineData(String pkg, int mode, String cityCode, String version, SharedPreferences prefs)
            throws IOException;

    /**
     * Takes an expected md5 along with the URL and version, and whether the returned stream is
     * checked against it is left to the implementation.
     */
    InputStream getMegrezJarFile(String megrezJarDownloadUrl, String version, String md5) throws IOException;

    String reportException(byte[] bytes) throws IOException;

    String reportCollectorRecord(byte[] bytes) throws IOException;

    String sendAlogRecord(byte[] bytes) throws IOException;

    String sendGearsWithGzipped(byte[] bytes, String host, String outdoorLocateSrcIdentifier) throws IOException;

    String sendGearsWithPlain(byte[] bytes, String host, String outdoorLocateSrcIdentifier) throws IOException;

    String doGeoAddressRequest(Location location, int selector) throws IOException;

    String uploadNaviInfo(byte[] bytes, SharedPreferences sharedPreferences) throws IOException;

    /**
     * The only method with no return value, so a caller gets no response and learns of failure
     * only through the IOException.
     */
    void uploadOfflineLog(byte[] bytes) throws IOException;
}
