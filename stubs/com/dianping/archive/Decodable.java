/*
 * Stand-in for the archive SDK's decodable model: fills itself from an archived object.
 */
package com.dianping.archive;

public interface Decodable {
    void decode(Unarchiver unarchiver) throws ArchiveException;
}
