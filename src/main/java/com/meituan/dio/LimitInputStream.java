/*
 * Wraps another InputStream so that callers see only a window of it: the constructor discards the
 * first offset bytes, then read and skip count what they consume in bytesRead and stop once it
 * reaches length. All data comes from the wrapped stream. The window is kept only by comparing
 * bytesRead with length, so it holds only while callers go through this wrapper. Every method
 * except available first asks PatchProxy whether a replacement exists and, if so, returns that
 * result instead of running its own body.
 */
package com.meituan.dio;

import com.meituan.dio.exception.NullInputException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 限制读取范围的输入流：先跳过offset个字节，之后最多读取length个字节
 */
public class LimitInputStream extends InputStream {

    /**
     * Static and shared by all instances; each method passes it to PatchProxy.isSupport together
     * with its boxed arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * int offset,应该是准备从offset开始读取dataInputStream
     */
    protected int offset;

    /**
     * 记录已经读取的字节
     */
    protected int bytesRead;

    /**
     * 需要读取的字节总数
     */
    protected int length;

    /**
     * Set once in the constructor; close() closes it, so closing the wrapper also ends the wrapped
     * stream.
     */
    protected InputStream inputStream;

    /**
     * 跳过dataInputStream的前offset个字节，之后最多允许读取length个字节
     * @param dataInputStream 被包装的输入流，不能为null
     * @param offset 起始位置，负数按0处理
     * @param length 最多可读取的字节数，不能为负数
     * @throws IOException 跳过的字节数不足时抛出EOFException
     */
    public LimitInputStream(InputStream dataInputStream, int offset, int length)
            throws IOException {
        // If PatchProxy supports a replacement, construction ends here and none of the null, range
        // or skip steps below run.
        Object[] params = {dataInputStream, new Integer(offset), new Integer(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "54a336a92b63b9003a632750cfd0acec", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "54a336a92b63b9003a632750cfd0acec");
            return;
        }
        bytesRead = 0;
        if (dataInputStream == null) {
            throw new NullInputException("inputStream can't be null");
        }
        inputStream = dataInputStream;
        this.offset = offset;
        this.length = length;

        if (this.offset < 0) {
            this.offset = 0;
        }
        if (this.length < 0) {
            //这里是要参数的合理化
            throw new IllegalArgumentException("The param is not illegal");
        }
        // The offset is consumed once here, so bytesRead counts only bytes after it. Reaching end
        // of stream before the offset ends construction with EOFException.
        long skipCount = this.offset;
        // Example: offset 10 and a stream whose skip returns 4 and then 0. After the first pass
        // skipCount is 6, the zero result triggers one single-byte read, leaving 5, and the loop
        // goes on.
        while (skipCount > 0) {
            long skipped = inputStream.skip(skipCount);
            if (skipped <= 0) {
                // skip may return 0 without being at the end, so one read() tells the cases apart,
                // and -1 means the stream ended before the offset.
                if (inputStream.read() < 0) {
                    throw new EOFException("Wrong length");
                }
                skipped = 1;
            }
            skipCount -= skipped;
        }
    }

    @Override
    public int read() throws IOException {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b54e663815170bfb837daeab36489718", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(params, this, redirect, false, "b54e663815170bfb837daeab36489718");
        }
        // Once length bytes have been counted, reads report end of stream without touching the
        // wrapped stream.
        if (bytesRead >= length) {
            return -1;
        }
        int read = inputStream.read();
        ++bytesRead;
        return read;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        Object[] params = {buffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "fbb1a672ee0a9b3d8f7d5ae8ce83d9dc", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(params, this, redirect, false, "fbb1a672ee0a9b3d8f7d5ae8ce83d9dc");
        }
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        Object[] params = {buffer, new Integer(offset), new Integer(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "682bb77738953aa40f421a1420783b88", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(params, this, redirect, false, "682bb77738953aa40f421a1420783b88");
        }
        // Here offset and length are the buffer position and count, and the window fields are
        // reached through this.
        int availableLen = this.length - bytesRead;
        if (availableLen <= 0) {
            return -1;
        }
        // The request is capped to the window: with length 100, bytesRead 90 and a request of 32,
        // only 10 bytes are asked of the wrapped stream.
        int validLength = (availableLen < length ? availableLen : length);
        int read = inputStream.read(buffer, offset, validLength);
        // A result of 0 or -1 is passed through and leaves bytesRead unchanged.
        if (read <= 0) {
            return read;
        }
        bytesRead += read;
        return read;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        Object[] params = {new Long(byteCount)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "dc91287d2a297b1f59d41a50ccb46401", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(params, this, redirect, false, "dc91287d2a297b1f59d41a50ccb46401");
        }
        if (byteCount >= 0) {
            long availableLen = length - bytesRead;
            long validLength = (availableLen < byteCount ? availableLen : byteCount);
            // Forward skips are capped the same way, so with 10 bytes left skip(50) asks for at
            // most 10, and only a positive result is added to bytesRead.
            long read = inputStream.skip(validLength);
            if (read <= 0) {
                return read;
            }
            bytesRead += read;
            return read;
        } else {//要跳过多少字节的加载 (若为负数，就是回退多少个字节读取)
            // A negative count is passed on with its size capped at bytesRead: with bytesRead 5,
            // skip(-10) requests -5 while skip(-3) requests -3. Whatever the wrapped stream
            // reports is added to bytesRead.
            long availableLen = bytesRead;
            long validLength = (availableLen < -byteCount ? -availableLen : byteCount);
            long read = inputStream.skip(validLength);
            bytesRead += read;
            return read;
        }
    }

    @Override
    public int available() throws IOException {
        // Computed only from the window counters, without asking the wrapped stream how much it
        // holds.
        return length - bytesRead;
    }

    @Override
    public void close() throws IOException {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "39c7995736f45845823aa2345568bf7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "39c7995736f45845823aa2345568bf7f");
            return;
        }
        inputStream.close();
    }

}
