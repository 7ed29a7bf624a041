/*
 * Stand-in for the Picasso JS core's decoding error: model data that could not be read.
 */
package com.dianping.jscore.model;

public class ArchiveException extends Exception {
    public ArchiveException(String message) {
        super(message);
    }
}
