/*
 * Stand-in for the archive SDK's error: data that could not be read as an archive.
 */
package com.dianping.archive;

public class ArchiveException extends Exception {
    public ArchiveException(String message) {
        super(message);
    }
}
