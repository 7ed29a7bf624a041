package com.meituan.android.loader;

/**
 * The parameters of a download that IDynLoader.toggleDownload is given; the sources read none of
 * its members.
 */
public class DynParams {
}
