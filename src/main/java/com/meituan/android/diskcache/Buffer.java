/*
 * Holds disk-cache bytes in a circular, doubly linked ring of pooled segments. Writes append at
 * the tail segment, and reads consume from the head. A segment that a read empties is unlinked and
 * handed back to SegmentPool. size is kept equal to the sum of limit - pos over all segments.
 * getByte, indexOf and copyTo only walk the segments, while the read methods consume bytes. The
 * class has no locking.
 */
package com.meituan.android.diskcache;

import java.nio.charset.Charset;

/**
 * The disk cache's in-memory byte queue: bytes written at the tail are read from the head, in
 * segments of Segment.SIZE bytes. Ints are big-endian; longs are written as decimal text; strings
 * as UTF-8.
 */
final class Buffer {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * head is the oldest segment, and head.prev is the tail, because the list is circular.
     */
    Segment head;
    long size;

    long size() {
        return size;
    }

    /** A tail segment with room for at least the given number of bytes. */
    private Segment writableSegment(int minimumCapacity) {
        // The first segment links to itself both ways, forming a ring of one.
        if (head == null) {
            head = SegmentPool.take();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        // A new tail is pushed only when the old one lacks room. For example, with limit 8190,
        // asking for 1 byte reuses the tail, but asking for 4 bytes pushes a new segment.
        if (tail.limit + minimumCapacity > Segment.SIZE) {
            tail = tail.push(SegmentPool.take());
        }
        return tail;
    }

    Buffer writeBytes(byte[] source) {
        return writeBytes(source, 0, source.length);
    }

    Buffer writeBytes(byte[] source, int offset, int byteCount) {
        // The range is checked before anything is copied, so a bad offset throws with the buffer
        // unchanged.
        Util.checkOffsetAndCount(source.length, offset, byteCount);
        int end = offset + byteCount;
        while (offset < end) {
            Segment tail = writableSegment(1);
            // Copies as much as fits in the tail. For example, 10000 bytes written into an empty
            // buffer fill one 8192-byte segment and put the other 1808 into a second.
            int toCopy = Math.min(end - offset, Segment.SIZE - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
            offset += toCopy;
            tail.limit += toCopy;
        }
        size += byteCount;
        return this;
    }

    Buffer writeString(String value) {
        return writeBytes(value.getBytes(UTF_8));
    }

    Buffer writeInt(int value) {
        // Most significant byte first: 0x01020304 is written as 01 02 03 04.
        return writeBytes(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    Buffer writeDecimalLong(long value) {
        // Written as text, so -42 becomes the three bytes '-', '4' and '2', which readDecimalLong
        // reads back.
        return writeString(Long.toString(value));
    }

    /** The bytes in full segments, which can be written out now; the last, partly filled one waits. */
    long completeSegmentByteCount() {
        long result = size;
        if (result == 0) {
            return 0;
        }
        Segment tail = head.prev;
        // The bytes of an unfilled tail are left out. For example, a full segment plus a tail with
        // pos 0 and limit 100 make size 8292, and the method answers 8192.
        if (tail.limit < Segment.SIZE) {
            result -= tail.limit - tail.pos;
        }
        return result;
    }

    /** Moves up to byteCount bytes (at most one segment's) into the sink; -1 when empty. */
    int read(byte[] sink, int offset, int byteCount) {
        Util.checkOffsetAndCount(sink.length, offset, byteCount);
        Segment segment = head;
        if (segment == null) {
            return -1;
        }
        // A read never crosses a segment, so a caller that wants more must loop, as readFully
        // does.
        int toCopy = Math.min(byteCount, segment.limit - segment.pos);
        System.arraycopy(segment.data, segment.pos, sink, offset, toCopy);
        segment.pos += toCopy;
        size -= toCopy;
        if (segment.pos == segment.limit) {
            // A drained head is unlinked and pooled. pop returns null for the last segment, which
            // leaves head null.
            head = segment.pop();
            SegmentPool.recycle(segment);
        }
        return toCopy;
    }

    private void readFully(byte[] sink) {
        int offset = 0;
        while (offset < sink.length) {
            int read = read(sink, offset, sink.length - offset);
            if (read == -1) {
                // Thrown when fewer bytes remain than the sink needs. Bytes read before the throw
                // stay consumed.
                throw new IllegalStateException("buffer exhausted");
            }
            offset += read;
        }
    }

    /** The byte at the position, without reading it. */
    byte getByte(long pos) {
        Util.checkOffsetAndCount(size, pos, 1);
        // The range check guarantees that pos < size, so the walk reaches the byte before it could
        // go round the ring.
        for (Segment segment = head; ; segment = segment.next) {
            int count = segment.limit - segment.pos;
            if (pos < count) {
                return segment.data[segment.pos + (int) pos];
            }
            pos -= count;
        }
    }

    private byte readByte() {
        if (size == 0) {
            throw new IllegalStateException("size == 0");
        }
        byte[] one = new byte[1];
        read(one, 0, 1);
        return one[0];
    }

    int readInt() {
        // Checking size first means a short buffer throws without consuming any bytes.
        if (size < 4) {
            throw new IllegalStateException("size < 4: " + size);
        }
        byte[] bytes = new byte[4];
        readFully(bytes);
        return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
    }

    /** Reads an optional '-' and the digits after it, up to the first other byte. */
    long readDecimalLong() {
        if (size == 0) {
            throw new IllegalStateException("size == 0");
        }
        // kept negative while reading, so that Long.MIN_VALUE fits
        long value = 0;
        int seen = 0;
        boolean negative = false;
        long overflowZone = Long.MIN_VALUE / 10;
        // These values bound the negative accumulator. For a positive number overflowDigit is -7,
        // so 9223372036854775807 is the largest accepted. A leading '-' lowers it to -8, so
        // -9223372036854775808 fits.
        long overflowDigit = (Long.MIN_VALUE % 10) + 1;
        while (size > 0) {
            byte b = getByte(0);
            if (b >= '0' && b <= '9') {
                // Digits are stored negated, so '7' gives -7.
                int digit = '0' - b;
                if (value < overflowZone || value == overflowZone && digit < overflowDigit) {
                    throw new NumberFormatException("Number too large");
                }
                value = value * 10 + digit;
            } else if (b == '-' && seen == 0) {
                negative = true;
                overflowDigit -= 1;
            } else {
                break;
            }
            // A byte is consumed only after it is accepted, so the byte that ends the number stays
            // in the buffer. On overflow, the digits read so far are already gone.
            readByte();
            seen++;
        }
        // A lone '-' or no digit at all throws, and by then the '-' has already been consumed.
        if (seen == 0 || negative && seen == 1) {
            throw new NumberFormatException("Expected a number");
        }
        // Both "-42" and "42" build up -42; the first is returned as is and the second is negated.
        return negative ? value : -value;
    }

    /** The position of the first b at or after fromIndex, or -1. */
    long indexOf(byte b, long fromIndex) {
        if (fromIndex < 0) {
            throw new IllegalArgumentException("fromIndex < 0");
        }
        long offset = 0;
        for (Segment segment = head; segment != null && offset < size; segment = segment.next) {
            int count = segment.limit - segment.pos;
            // The scan starts at fromIndex inside the segment that holds it. For earlier segments,
            // max(0, fromIndex - offset) is at least their count, so they are skipped.
            for (long i = Math.max(0, fromIndex - offset); i < count; i++) {
                if (segment.data[segment.pos + (int) i] == b) {
                    return offset + i;
                }
            }
            offset += count;
        }
        return -1L;
    }

    /** Copies byteCount bytes from the offset on into out; this buffer keeps them. */
    Buffer copyTo(Buffer out, long offset, long byteCount) {
        Util.checkOffsetAndCount(size, offset, byteCount);
        for (Segment segment = head; byteCount > 0; segment = segment.next) {
            int count = segment.limit - segment.pos;
            // Whole segments before the offset are skipped. After the first copy the offset is 0,
            // so later segments copy from their pos.
            if (offset >= count) {
                offset -= count;
                continue;
            }
            int toCopy = (int) Math.min(count - offset, byteCount);
            out.writeBytes(segment.data, segment.pos + (int) offset, toCopy);
            byteCount -= toCopy;
            offset = 0;
        }
        return this;
    }

    byte[] readByteArray() {
        // Consumes the whole buffer, so size must fit in an int for the array.
        byte[] result = new byte[(int) size];
        readFully(result);
        return result;
    }

    /** Reads the line that ends at the newline's position (a "\r\n" end too) and drops its end. */
    String readUtf8Line(long newline) {
        // The newline argument is a position, such as one that indexOf returned for '\n'. For
        // example, "ab\r\n" with newline 3 gives "ab" and consumes four bytes.
        boolean crlf = newline > 0 && getByte(newline - 1) == '\r';
        byte[] line = new byte[(int) (crlf ? newline - 1 : newline)];
        readFully(line);
        // With crlf, the first readByte drops the '\r' and the second drops the newline; otherwise
        // this single call drops the newline.
        readByte();
        if (crlf) {
            readByte();
        }
        return new String(line, UTF_8);
    }

    void clear() {
        // Every segment is unlinked before it is recycled, since SegmentPool refuses linked ones.
        // size ends at 0.
        while (head != null) {
            Segment segment = head;
            size -= segment.limit - segment.pos;
            head = segment.pop();
            SegmentPool.recycle(segment);
        }
    }
}
