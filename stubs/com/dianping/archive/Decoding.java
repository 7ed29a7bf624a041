/*
 * Stand-in for the archive SDK's decodable model under the name that other model versions
 * implement; the same as Decodable.
 */
package com.dianping.archive;

public interface Decoding extends Decodable {
}
