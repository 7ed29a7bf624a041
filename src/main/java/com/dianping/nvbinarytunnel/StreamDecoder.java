/*
 * Reassembles incoming TLS data into frames, with one FrameParser per stream id so that chunks of
 * different streams never mix. Each parser reads a type byte and, for type 2, a flags byte, a
 * base-128 length and that many body bytes. Its boolean flags let it resume across chunk
 * boundaries. Finished frames, plus one type-0 frame per zero byte, collect in the parser's queue
 * until the caller drains it through getFrames.
 */
package com.dianping.nvbinarytunnel;

import android.support.annotation.NonNull;

import com.dianping.nvtlstunnel.TlsReceivedData;
import com.dianping.nvtunnelkit.utils.BufferUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class StreamDecoder {

    static class FrameParser {
        private Queue<Frame> frames;
        private ByteArrayOutputStream lengthBytes;

        /**
         * Progress flags for the frame being read; they let a frame split across chunks resume
         * where the last chunk stopped, and reset clears them between frames.
         */
        private boolean started;
        private boolean flagRead;
        private boolean lengthDone;
        private boolean lengthRead;
        private boolean bodyReady;
        private boolean complete;

        private Frame current;

        public static Queue<Frame> framesOf(FrameParser frameParser) {
            return frameParser.frames;
        }

        public FrameParser() {
            frames = new LinkedList<>();
            lengthBytes = new ByteArrayOutputStream();
            reset();
        }

        public void feed(TlsReceivedData chunk) throws Exception {
            ByteBuffer dataBuf = chunk.getBuffer();

            do {
                if (!started && dataBuf.hasRemaining()) {
                    int peek = (int) (dataBuf.get() & 0xFF);
                    // A zero byte is a whole heartbeat frame; continue skips body reading and goes
                    // on to the next byte.
                    if (peek == 0) {
                        current = new Frame();
                        current.type = 0;
                        frames.add(current);
                        continue;
                    } else if (peek == 2) {
                        current = new Frame();
                        current.type = 2;
                        started = true;
                    }
                }

                if (current.type == 2) {
                    readBody(dataBuf);
                }

                // reset runs before queuing so the next pass starts a new frame; current still
                // points at the finished frame until the next type byte arrives.
                if (complete) {
                    reset();
                    frames.add(current);
                }

            } while (dataBuf.hasRemaining());
        }

        public void readBody(ByteBuffer byteBuffer) throws Exception {
            if (byteBuffer == null) {
                return;
            }

            if (!flagRead && byteBuffer.hasRemaining()) {
                current.flags = (byte) (byteBuffer.get() & 0xFF);
                flagRead = true;
            }

            readLength(byteBuffer);
            readPayload(byteBuffer);
        }

        private void readLength(ByteBuffer byteBuffer) throws Exception {
            assert byteBuffer != null;
            if (!lengthRead && byteBuffer.hasRemaining()) {
                readVarint(byteBuffer);
                // The length is known only once a byte with its high bit clear arrives; until then
                // the bytes collect in lengthBytes, even across chunks.
                if (lengthDone) {
                    lengthDone = false;
                    current.length = decodeLength(lengthBytes.toByteArray());
                    lengthBytes.reset();
                    current.body = ByteBuffer.allocate(current.length);
                    current.body.clear();
                    lengthRead = true;
                }
            }
        }

        private void readPayload(ByteBuffer byteBuffer) {
            assert byteBuffer != null;
            if (!complete && byteBuffer.hasRemaining()) {
                BufferUtils.copy(byteBuffer, current.body);
                // The body is full once the buffer sized from the decoded length has no room left;
                // flip makes it readable from position 0.
                if (!current.body.hasRemaining()) {
                    current.body.flip();
                    bodyReady = true;
                    complete = true;
                }
            }
        }

        private void readVarint(ByteBuffer byteBuffer) {
            if (byteBuffer == null && !byteBuffer.hasRemaining()) {
                return;
            }

            // Takes bytes while each has its high bit set, stopping at the first byte with that
            // bit clear or at chunk end; at chunk end lengthDone stays false.
            int tailer;
            do {
                tailer = byteBuffer.get();
                lengthBytes.write(tailer);
            } while(byteBuffer.hasRemaining() && (tailer & 0x80) != 0);

            if ((tailer & 0x80) == 0) {
                lengthDone = true;
            }
        }

        /**
         * Little-endian base-128: byte i adds its low 7 bits times 128^i, e.g. 0x96 0x01 gives 22
         * + 1*128 = 150. A sixth byte, or a total above Integer.MAX_VALUE, throws.
         */
        private int decodeLength(@NonNull byte[] bytes) throws Exception {
            long len = 0;
            long multiplier = 1;
            for (int i = 0; i < bytes.length; i++, multiplier *= 128) {
                if (multiplier > 128L * 128 * 128 * 128) {
                    throw new Exception("length too long.");
                }
                len += (bytes[i] & 0x7F) * multiplier;
            }
            if (len > Integer.MAX_VALUE) {
                throw new Exception("length too long.");
            }
            return (int) len;
        }

        /**
         * reset to read next frame.
         */
        private void reset() {
            started = false;
            flagRead = false;
            lengthRead = false;
            bodyReady = false;
            complete = false;
        }

        public Queue<Frame> getFrames() {
            return frames;
        }

        public boolean isComplete() {
            return complete;
        }
    }

    private Map<Integer, FrameParser> streams;

    public StreamDecoder() {
        streams = new HashMap<>();
    }

    public void feed(TlsReceivedData chunk, int streamId) throws Exception {
        FrameParser frameParser;
        if (streams.containsKey(streamId)) {
            frameParser = streams.get(streamId);
        } else {
            frameParser = new FrameParser();
            streams.put(streamId, frameParser);
        }
        frameParser.feed(chunk);
    }

    /**
     * Expects feed to have run for this stream id first, since the map entry is used without a
     * null check; the queue returned is the live one.
     */
    public Queue<Frame> getFrames(int streamId) {
        FrameParser frameParser = streams.get(streamId);
        return frameParser.getFrames();
    }

    /**
     * Drops queued frames, then removes the parser unless it is partway through a type-2 frame;
     * unknown ids are ignored, and a partly read frame keeps its state.
     */
    public void close(int streamId) {
        FrameParser frameParser = streams.get(streamId);
        if (frameParser == null) {
            return;
        }
        FrameParser.framesOf(frameParser).clear();
        if (frameParser.isComplete() || !frameParser.started) {
            streams.remove(streamId);
        }
    }

}
