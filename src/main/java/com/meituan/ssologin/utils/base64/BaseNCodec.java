/*
 * Supplies the buffering shared by byte codecs whose subclasses implement processChunk and
 * isInAlphabet. Each operation keeps its state in a Context2: processChunk writes output at
 * context.pos after getBuffer makes room, and readResults copies bytes out from context.readPos
 * until it reaches pos, then releases the buffer. decode runs this whole cycle for one array. Most
 * methods first ask PatchProxy whether a replacement is installed and, if so, return its result
 * without running their own body.
 */
package com.meituan.ssologin.utils.base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public abstract class BaseNCodec {

    private int unencodedBlockSize;
    /**
     * Zero when chunking is off; otherwise a whole multiple of unencodedBlockSize.
     */
    protected int chunkSize;
    private int lineLength;
    private int lineSeparatorLength;
    protected byte pad;
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseNCodec(int lineLength, int unencodedBlockSize, int chunkSize, int lineSeparatorLength) {
        Object[] parameters = new Object[]{new Integer(lineLength), new Integer(unencodedBlockSize), new Integer(chunkSize), new Integer(lineSeparatorLength)};
        // When PatchProxy reports a replacement, it runs instead and none of the fields below are
        // set.
        if(PatchProxy.isSupport(parameters, this,changeQuickRedirect, false, "f50e01c85fa849e9a6ab24a91fc6f414", 6917529027641081856L)){
            PatchProxy.accessDispatch(parameters, this,changeQuickRedirect, false, "f50e01c85fa849e9a6ab24a91fc6f414");
            return;
        }
        // containsAlphabetOrPad tests the literal 61 rather than this field, so the two only agree
        // while pad keeps this value.
        this.pad = 61;
        this.lineLength = lineLength;
        this.unencodedBlockSize = unencodedBlockSize;
        boolean chunked = chunkSize > 0 && lineSeparatorLength > 0;
        // Chunking needs a positive chunk size and a positive separator length, and the size is
        // rounded down to whole blocks: chunkSize 76 with block size 3 gives 76 / 3 * 3 = 75, and
        // with block size 4 it stays 76.
        this.chunkSize = chunked ? chunkSize / unencodedBlockSize * unencodedBlockSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
    }

    public int available(Context2 context) {
        // Written-but-unread byte count, or 0 when no buffer is held.
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    /**
     * Allocates the first buffer at getDefaultBufferSize with both indexes reset, or else a copy
     * twice as long, so pos and readPos stay valid.
     */
    private byte[] ensureCapacity(Context2 context) {

        Object[] parameters = new Object[]{context};
        if(PatchProxy.isSupport(parameters, this,changeQuickRedirect, false, "9b374ae092f2f0ba4c06b832c839f374", 4611686018427387904L)){
            return (byte[]) PatchProxy.accessDispatch(parameters, this,changeQuickRedirect, false, "9b374ae092f2f0ba4c06b832c839f374");
        }
        byte[] newBuffer;
        if (context.buffer == null) {
            context.buffer = new byte[this.getDefaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            newBuffer = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, newBuffer, 0, context.buffer.length);
            context.buffer = newBuffer;
        }

        return context.buffer;
    }


    /**
     * decode calls this once over the whole input and again with length -1; readResults returns
     * only what lies in context.buffer between readPos and pos.
     */
    public abstract void processChunk(byte[] data, int offset, int length, Context2 context);


    public byte[] getBuffer(int size, Context2 context) {
        Object[] parameters = new Object[]{new Integer(size), context};
        if(PatchProxy.isSupport(parameters, this,changeQuickRedirect, false, "2007502b2b18ec69f57742e86aa279e6", 4611686018427387904L)){
            return (byte[]) PatchProxy.accessDispatch(parameters, this,changeQuickRedirect, false, "2007502b2b18ec69f57742e86aa279e6");
        }
        // Grows only when pos + size would pass the end, e.g. pos 8190 and size 4 in an 8192
        // array, and grows once per call.
        if (context.buffer == null || context.buffer.length < context.pos + size) {
            return this.ensureCapacity(context);
        }

        return context.buffer;
    }

    public int readResults(byte[] target, int offset, int length, Context2 context) {

        Object[] parameters = new Object[]{target, new Integer(offset), new Integer(length), context};
        if(PatchProxy.isSupport(parameters, this,changeQuickRedirect, false, "8f5259285a3196035f3db0459f9900de", 4611686018427387904L)){
            return (Integer) PatchProxy.accessDispatch(parameters, this,changeQuickRedirect, false, "8f5259285a3196035f3db0459f9900de");
        }
        if (context.buffer != null) {
            // Copies at most length bytes, fewer when less is buffered, and advances readPos so
            // the next call continues where this one stopped.
            int count = Math.min(this.available(context), length);
            System.arraycopy(context.buffer, context.readPos, target, offset, count);
            context.readPos += count;
            if (context.readPos >= context.pos) {
                // Once drained, the buffer is dropped so available reports 0 and the next
                // getBuffer starts a fresh default-size array.
                context.buffer = null;
            }

            return count;
        } else {
            // -1 only after context.eof is set; 0 means no output yet.
            return context.eof ? -1 : 0;
        }
    }


    public abstract boolean isInAlphabet(byte value);


    public boolean containsAlphabetOrPad(byte[] data) {

        if(PatchProxy.isSupport(new Object[]{data}, this,changeQuickRedirect, false, "df777266787380a06501f8039090720d", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this,changeQuickRedirect, false, "df777266787380a06501f8039090720d");
        }

        // Null and empty input both give false; the scan stops at the first byte that is 61 or in
        // the alphabet.
        if (data == null) {
            return false;
        } else {
            byte[] array = data;
            int length = data.length;

            for(int i = 0; i < length; ++i) {
                byte value = array[i];
                if (61 == value || this.isInAlphabet(value)) {
                    return true;
                }
            }

            return false;
        }
    }

    public long getEncodedLength(byte[] data) {
        Object[] parameters = new Object[]{data};
        if(PatchProxy.isSupport(parameters, this,changeQuickRedirect, false, "8055a40ec89954062e7c6b10dabc5805", 4611686018427387904L)){
            return (Long) PatchProxy.accessDispatch(parameters, this,changeQuickRedirect, false, "8055a40ec89954062e7c6b10dabc5805");
        }
        long length = (long)((data.length + this.lineLength - 1) / this.lineLength) * (long)this.unencodedBlockSize;
        // With chunking on, adds one lineSeparatorLength for each started chunkSize of the length,
        // e.g. length 80 with chunkSize 76 and separator 2 adds 2 * 2 = 4.
        if (this.chunkSize > 0) {
            length += (length + (long)this.chunkSize - 1L) / (long)this.chunkSize * (long)this.lineSeparatorLength;
        }

        return length;
    }
    public byte[] decode(byte[] data) {
        Object[] parameters = new Object[]{data};
        if(PatchProxy.isSupport(parameters, this,changeQuickRedirect, false, "7c813c9318010cf6eb9ec2e56427094a", 4611686018427387904L)){
            return (byte[]) PatchProxy.accessDispatch(parameters, this,changeQuickRedirect, false, "7c813c9318010cf6eb9ec2e56427094a");
        }
        byte[] result;
        // Null or empty input comes back as the same reference, with no codec work.
        if (data != null && data.length != 0) {
            // A fresh Context2 per call means no output carries over from an earlier decode.
            Context2 context = new Context2();
            this.processChunk(data, 0, data.length, context);
            //对结果再处理
            this.processChunk(data, 0, -1, context);
            //生成新数组，读出 buffer 中的结果
            byte[] output = new byte[context.pos - context.readPos];
            // Sized to exactly the unread count, so this one read drains everything; if
            // processChunk wrote nothing, the result is an empty array.
            this.readResults(output, 0, output.length, context);
            result = output;
        } else {
            result = data;
        }

        return result;
    }

    public int getDefaultBufferSize() {
        return 8192;
    }


    /**
     * Per-operation state for processChunk and readResults; in the code shown, only buffer, pos,
     * readPos and eof are used outside toString.
     */
    static class Context2 {

        public static ChangeQuickRedirect changeQuickRedirect;

        public int currentLinePos;

        public int modulus;
        public byte[] buffer;

        public int readPos;

        public int pos;

        public int ibitWorkArea;

        public long lbitWorkArea;

        public boolean eof;

        public Context2() {

        }

        @Override
        public String toString() {

            Object[] parameters = new Object[]{};
            if(PatchProxy.isSupport(parameters, this,changeQuickRedirect, false, "73c4c4ba3237ac4b718552a7eb5624b1", 4611686018427387904L)){
                return (String) PatchProxy.accessDispatch(parameters, this,changeQuickRedirect, false, "73c4c4ba3237ac4b718552a7eb5624b1");
            }
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", this.getClass().getSimpleName(), Arrays.toString(this.buffer), Integer.valueOf(this.currentLinePos), Boolean.valueOf(this.eof), Integer.valueOf(this.ibitWorkArea), Long.valueOf(this.lbitWorkArea), Integer.valueOf(this.modulus), Integer.valueOf(this.pos), Integer.valueOf(this.readPos));
        }
    }

}
