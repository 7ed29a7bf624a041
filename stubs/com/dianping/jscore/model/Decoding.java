/*
 * Stand-in for the Picasso JS core's decodable model: it reads its own members from the data.
 */
package com.dianping.jscore.model;

public interface Decoding {
    void decode(Unarchived in) throws ArchiveException;
}
