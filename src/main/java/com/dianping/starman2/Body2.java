/*
 * Holds a response body as a byte array; EmptyBody stands in for no content, returning null bytes
 * and a length of zero.
 */
package com.dianping.starman2;

/**
 * body内部使用数组保存
 */
public interface Body2 {

    void close();

    byte[] bytes();

    long contentLength();

    class EmptyBody implements Body2 {

        @Override
        public void close() {

        }

        @Override
        public byte[] bytes() {
            return null;
        }

        @Override
        public long contentLength() {
            return 0;
        }
    }

}
