/*
 * Stores and reads cache entries as files in one directory. DiskCacheImpl makes sure the directory
 * exists, then hands out a new RealEditor to write a file or a new RealSource to read one,
 * returning null when opening fails. RealEditor encodes values into an in-memory Buffer and moves
 * whatever the buffer reports as complete segments to the file as it goes. commit writes the
 * remainder and flushes, and close ends the stream. RealSource pulls the file into its own Buffer
 * in reads of up to 8192 bytes, only as far as each call needs, then parses 4-byte ints, decimal
 * longs and newline-ended lines from the front of it. Editor writes and commit throw
 * IllegalStateException after close, and so do source reads that go through request or indexOf.
 */
package com.meituan.android.diskcache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bound to one cache directory. edit and source each build a new object on the absolute directory
 * path, so several editors and sources can be open at once and nothing here keeps track of them.
 */
public class DiskCacheImpl {

    /**
     * The redirect passed to the PatchProxy check at the top of the methods below. Nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private File directory;
    private long maxSize;
    /**
     * Becomes true once the directory is known to exist or has just been created. From then on
     * verifyAndInit does no file-system check at all.
     */
    private boolean isReady;

    public DiskCacheImpl(String cachePath, long maxSize) {
        // Most methods open with this check. When PatchProxy.isSupport returns true, the arguments
        // go to PatchProxy.accessDispatch and the rest of the body is skipped. Methods that return
        // a value return the dispatched result instead.
        if (PatchProxy.isSupport(new Object[]{cachePath, new Long(maxSize)}, this, changeQuickRedirect, false, "ad582c9632ae9c57a74bb60e8a93643c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{cachePath, new Long(maxSize)}, this, changeQuickRedirect, false, "ad582c9632ae9c57a74bb60e8a93643c");
            return;
        }
        this.isReady = false;
        this.directory = new File(cachePath);
        this.maxSize = maxSize;
        // Runs at construction so the directory is prepared before the first edit or source call.
        verifyAndInit();
    }

    private void verifyAndInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e605f8bd2f21e92b72d8615a3e4886ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e605f8bd2f21e92b72d8615a3e4886ce");
            return;
        }
        // 检查硬盘缓存路径
        if (!isReady) {
            if (!directory.exists()) {
                // mkdirs also creates missing parent directories. Its result becomes isReady, so
                // if it fails, isReady stays false and the next verifyAndInit tries again.
                isReady = directory.mkdirs();
            } else {
                isReady = true;
            }
        }

    }

    /**
     * Returns a fresh RealEditor for fileName inside the cache directory, or null when opening the
     * file throws IOException. The file is truncated as soon as the editor is built, before
     * anything is written.
     */
    public DiskCache.Editor edit(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, "140528dc8f7460158ab16a2afe847803", 4611686018427387904L)) {
            return (DiskCache.Editor) PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, "140528dc8f7460158ab16a2afe847803");
        }
        try {
            verifyAndInit();
            return new RealEditor(directory.getAbsolutePath(), fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a RealSource reading fileName, or null on any exception. That includes the
     * FileNotFoundException thrown for an absent file, so null also means the entry does not
     * exist.
     */
    public DiskCache.Source source(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, "ead04cd9573a88af4eb9262ffc04f07f", 4611686018427387904L)) {
            return (DiskCache.Source) PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, "ead04cd9573a88af4eb9262ffc04f07f");
        }
        try {
            verifyAndInit();
            return new RealSource(directory.getAbsolutePath(), fileName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writer for one cache file: values are encoded into buffer and moved to the file through
     * outputStream. commit must run before close, or bytes still pending in buffer never reach the
     * file.
     */
    public static class RealEditor implements DiskCache.Editor {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Bytes not yet written to outputStream. writeOutputStream consumes them from the head
         * segment forward.
         */
        private Buffer buffer;
        /**
         * Set only by close. After that, every write and commit throws IllegalStateException, and
         * close itself returns at once.
         */
        private boolean closed;
        private String directory;
        private String fileName;
        private FileOutputStream outputStream;

        public RealEditor(String directory, String fileName) throws IOException {
            if (PatchProxy.isSupport(new Object[]{directory, fileName}, this, changeQuickRedirect, false, "7eebea6082c6381a47b00058522fe291", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{directory, fileName}, this, changeQuickRedirect, false, "7eebea6082c6381a47b00058522fe291");
                return;
            }
            buffer = new Buffer();
            closed = false;
            this.directory = directory;
            this.fileName = fileName;
            // If the directory is missing, createNewFile throws IOException, which edit turns into
            // a null return.
            File file = new File(this.directory + File.separator + this.fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening without append truncates an existing file to zero length, so an editor
            // always rewrites the entry from the start.
            outputStream = new FileOutputStream(this.directory + File.separator + this.fileName);
        }

        @Override
        public void writeBytes(byte[] data) throws IOException {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "c1113ddbdb403619280ada570fe76867", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "c1113ddbdb403619280ada570fe76867");
                return;
            }
            if (closed)
                throw new IllegalStateException("closed");
            buffer.writeBytes(data);
            // Only what completeSegmentByteCount reports is written now. Bytes in an unfinished
            // segment stay in buffer until a later write or commit.
            emitCompleteSegments();
        }

        /**
         * Same as the single-array form, but appends only byteCount bytes of data starting at
         * offset.
         */
        @Override
        public void writeBytes(byte[] data, int offset, int byteCount) throws IOException {
            if (PatchProxy.isSupport(new Object[]{data, new Integer(offset), new Integer(byteCount)}, this, changeQuickRedirect, false, "68afeba07b105fb344371a5a2948c227", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data, new Integer(offset), new Integer(byteCount)}, this, changeQuickRedirect, false, "68afeba07b105fb344371a5a2948c227");
                return;
            }
            if (closed)
                throw new IllegalStateException("closed");
            buffer.writeBytes(data, offset, byteCount);
            emitCompleteSegments();
        }

        /**
         * Nothing in this method marks where the string ends. Following it with
         * writeUtf8LineStrict gives readUtf8LineStrict the newline it searches for.
         */
        @Override
        public void writeString(String cacheValue) throws IOException {
            if (PatchProxy.isSupport(new Object[]{cacheValue}, this, changeQuickRedirect, false, "55525c788a8cb3820ae038207c4225f0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cacheValue}, this, changeQuickRedirect, false, "55525c788a8cb3820ae038207c4225f0");
                return;
            }
            if (closed)
                throw new IllegalStateException("closed");
            buffer.writeString(cacheValue);
            emitCompleteSegments();
        }

        /**
         * Paired with RealSource.readInt, which requires 4 buffered bytes before calling
         * buffer.readInt.
         */
        @Override
        public void writeInt(int cacheValue) throws IOException {
            if (PatchProxy.isSupport(new Object[]{cacheValue}, this, changeQuickRedirect, false, "3eb94b2d56f9fd0ba24036edfca81d62", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cacheValue}, this, changeQuickRedirect, false, "3eb94b2d56f9fd0ba24036edfca81d62");
                return;
            }
            if (closed)
                throw new IllegalStateException("closed");
            buffer.writeInt(cacheValue);
            emitCompleteSegments();
        }

        @Override
        public void writeLong(long cacheValue) throws IOException {
            if (PatchProxy.isSupport(new Object[]{cacheValue}, this, changeQuickRedirect, false, "24e7c6a341ab311f1c9e83b00c409973", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cacheValue}, this, changeQuickRedirect, false, "24e7c6a341ab311f1c9e83b00c409973");
                return;
            }
            if (closed)
                throw new IllegalStateException("closed");
            // Written through writeDecimalLong rather than a fixed-width form, and readLong scans
            // digits until a non-digit. For example, -42 followed by the newline from
            // writeUtf8LineStrict reads back as -42.
            buffer.writeDecimalLong(cacheValue);
            emitCompleteSegments();
        }

        @Override
        public void writeUtf8LineStrict() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "336a987118340db5e2bc0f0671d75e14", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "336a987118340db5e2bc0f0671d75e14");
                return;
            }
            // Goes through writeString, so the closed check and segment emitting apply to the
            // newline as well.
            writeString("\n");
        }

        /**
         * Moves every byte still in buffer, not only complete segments, then flushes. The stream
         * stays open, so more writes and another commit are still allowed.
         */
        @Override
        public void commit() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddb46cbe39ad31125280c9633e7cceb4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddb46cbe39ad31125280c9633e7cceb4");
                return;
            }
            if (closed)
                throw new IllegalStateException("closed");
            if (buffer.size > 0) {
                writeOutputStream(buffer, buffer.size);
            }
            flushOutputStream();
        }

        /**
         * Closes the file without writing buffer, so any bytes not yet committed are lost.
         */
        @Override
        public void close() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e62a83184a4065a68f689c2a57f90be", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e62a83184a4065a68f689c2a57f90be");
                return;
            }
            if (closed) {
                return;
            }
            // closed is set only after the stream closes, so if closeOutputStream throws, the
            // editor still counts as open.
            closeOutputStream();
            closed = true;
        }

        /**
         * Closes and then deletes the file, discarding the entry. Bytes still buffered are never
         * written.
         */
        @Override
        public void clean() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e4680a852dcc3403e12e15fa779bd41", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e4680a852dcc3403e12e15fa779bd41");
                return;
            }
            close();
            File file = new File(directory + File.separator + fileName);
            // exists is checked again after a failed delete, so a file that vanished in the
            // meantime is not reported as an error.
            if (file.exists() && !file.delete() && file.exists()) {
                throw new IOException("DiskCache Editor failed to clean date");
            }
        }

        /**
         * Raw stream to the file. Bytes written here skip buffer, so they land ahead of any typed
         * values still pending in it.
         */
        @Override
        public OutputStream outputStream() {
            return outputStream;
        }

        /**
         * Called after each typed write so that complete segments go to the file right away
         * instead of piling up in memory.
         */
        private void emitCompleteSegments() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5fcac3a2155874df55c4792090aced1a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5fcac3a2155874df55c4792090aced1a");
                return;
            }
            if (closed)
                throw new IllegalStateException("closed");
            long byteCount = buffer.completeSegmentByteCount();
            if (byteCount > 0) {
                writeOutputStream(buffer, byteCount);
            }
        }

        // 实际写入文件操作
        private void writeOutputStream(Buffer data, long byteCount) throws IOException {
            if (PatchProxy.isSupport(new Object[]{data, new Long(byteCount)}, this, changeQuickRedirect, false, "955d247fb5108a0e698f84e15407b2b2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data, new Long(byteCount)}, this, changeQuickRedirect, false, "955d247fb5108a0e698f84e15407b2b2");
                return;
            }
            // Util.checkOffsetAndCount receives data.size, 0 and byteCount before any byte leaves
            // the buffer. commit passes the full size; emitCompleteSegments passes the
            // complete-segment count.
            Util.checkOffsetAndCount(data.size, 0, byteCount);
            while (byteCount > 0) {
                // 获取buffer第一个segment
                Segment head = data.head;
                // Writes from the head segment, at most its readable span limit - pos. For
                // example, byteCount 10000 with 8192 readable bytes in head writes 8192 now and
                // the remaining 1808 from the next segment on the next pass.
                int toCopy = (int) Math.min(byteCount, head.limit - head.pos);
                // 将segment的数据写入输出流
                outputStream.write(head.data, head.pos, toCopy);

                // pos, byteCount and data.size all drop by toCopy, so data.size keeps matching the
                // bytes left in the segments.
                head.pos += toCopy;
                byteCount -= toCopy;
                data.size -= toCopy;

                if (head.pos == head.limit) {
                    // A drained head is unlinked with pop and handed to SegmentPool.recycle, and
                    // the next pass reads from the new data.head.
                    data.head = head.pop();
                    SegmentPool.recycle(head);
                }
            }
        }

        private void flushOutputStream() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16fcbc4fdb3bfbb08e2b57d06240b5ff", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16fcbc4fdb3bfbb08e2b57d06240b5ff");
                return;
            }
            outputStream.flush();
        }

        private void closeOutputStream() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5c75ffd5d003b2f815b66136daab0f0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5c75ffd5d003b2f815b66136daab0f0");
                return;
            }
            outputStream.close();
        }
    }

    /**
     * Reader for one cache file: bytes are pulled from inputStream into buffer only as each call
     * needs them, and every parse consumes from the front of buffer.
     */
    public static class RealSource implements DiskCache.Source {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Buffer buffer;
        /**
         * Set by close. request and indexOf throw IllegalStateException once it is true, while
         * readBytes does not check it.
         */
        private boolean closed;
        private String directory;
        private String fileName;
        private FileInputStream inputStream;

        public RealSource(String directory, String fileName) throws IOException {
            if (PatchProxy.isSupport(new Object[]{directory, fileName}, this, changeQuickRedirect, false, "58e107beaaed9dd4c5ba3605950a6d55", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{directory, fileName}, this, changeQuickRedirect, false, "58e107beaaed9dd4c5ba3605950a6d55");
                return;
            }
            buffer = new Buffer();
            closed = false;
            this.directory = directory;
            this.fileName = fileName;
            // FileInputStream throws FileNotFoundException when the file is absent, and source
            // turns that into null.
            inputStream = new FileInputStream(new File(this.directory + File.separator + this.fileName));
        }

        @Override
        public int readBytes(byte[] sink) throws IOException {
            if (PatchProxy.isSupport(new Object[]{sink}, this, changeQuickRedirect, false, "8526b22e7a2546118448d60b9fa323e7", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{sink}, this, changeQuickRedirect, false, "8526b22e7a2546118448d60b9fa323e7")).intValue();
            }
            // Uses the whole array as the target range.
            return readBytes(sink, 0, sink.length);
        }

        @Override
        public int readBytes(byte[] sink, int offset, int byteCount) throws IOException {
            if (PatchProxy.isSupport(new Object[]{sink, new Integer(offset), new Integer(byteCount)}, this, changeQuickRedirect, false, "f947b18ae5f70fec7de2ed17c271840d", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{sink, new Integer(offset), new Integer(byteCount)}, this, changeQuickRedirect, false, "f947b18ae5f70fec7de2ed17c271840d")).intValue();
            }
            Util.checkOffsetAndCount(sink.length, offset, byteCount);
            // 若buffer无数据，立即读取字节数组流中最多8kb数据
            if (buffer.size == 0) {
                // Refills only when buffer is empty, with a single read of at most 8192 bytes, so
                // a call can return fewer than byteCount. For example, byteCount 4096 with 100
                // bytes left in the file returns 100, and the next call returns -1.
                byte[] readBuffer = new byte[8192];
                int len = inputStream.read(readBuffer, 0, 8192);
                if (len == -1)
                    return -1;
                buffer.writeBytes(readBuffer, 0, len);
            }

            // Capped by what is buffered, so bytes already in buffer are served without touching
            // the file.
            int toRead = (int) Math.min(byteCount, buffer.size);
            return buffer.read(sink, offset, toRead);
        }

        /**
         * Parses a signed decimal number at the front of the buffer. It keeps loading the file
         * until the first non-digit or the end of the stream, so the whole number is buffered
         * before readDecimalLong runs.
         */
        @Override
        public long readLong() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "210fc25afdbdf7aee20165c08d6fc5bb", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "210fc25afdbdf7aee20165c08d6fc5bb")).longValue();
            }
            // At least one byte must be available, otherwise EOFException.
            require(1);
            for (int pos = 0; ; pos++) {
                // End of stream right after digits simply ends the scan, so a number at the very
                // end of the file still parses.
                if (!request(pos + 1)) {
                    break;
                }

                byte b = buffer.getByte(pos);
                // A '-' is accepted only at position 0. For example, "-12x" stops the scan at pos
                // 3 with "-12" ready for readDecimalLong.
                if (b >= '0' && b <= '9' || pos == 0 && b == '-') {
                    continue;
                }

                // 在非数字之前，应该至少有一个数字
                if (pos == 0) {
                    // A first byte that is neither a digit nor '-' means there is no number here.
                    // %#x shows that byte in hex.
                    throw new NumberFormatException(String.format("Expected leading [0-9] or '-' character but was %#x", b));
                }

                // 数字后的字符串
                break;
            }

            return buffer.readDecimalLong();
        }

        @Override
        public int readInt() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c987faf833d3af99750c3d5b00833a8", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c987faf833d3af99750c3d5b00833a8")).intValue();
            }
            // Fewer than 4 bytes left in the file throws EOFException before buffer.readInt is
            // reached.
            require(4);
            return buffer.readInt();
        }

        /**
         * Returns the text up to the next newline, reading more chunks of the file until one is
         * found. If the file ends first, EOFException is thrown.
         */
        @Override
        public String readUtf8LineStrict() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "250e415ab9304d1a8691bb270f6560ae", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "250e415ab9304d1a8691bb270f6560ae");
            }

            long newline = indexOf((byte) '\n');

            if (newline == -1L) {
                Buffer data = new Buffer();
                // At most the first 32 buffered bytes are copied into the message, so long content
                // does not bloat it.
                this.buffer.copyTo(data, 0, Math.min(32, this.buffer.size()));
                throw new EOFException("\\n not found: size=" + this.buffer.size()
                                + " content=" + new String(data.readByteArray()).toString() + "…");
            } else {
                // newline is the offset of the newline counted from the front of the unread
                // buffer, as indexOf returns it.
                return this.buffer.readUtf8Line(newline);
            }
        }

        /**
         * A second call returns at once. Clearing buffer drops any bytes read from the file but
         * not yet consumed.
         */
        @Override
        public void close() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5af94bcd573a8a2bf7d0feabe361d8f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5af94bcd573a8a2bf7d0feabe361d8f");
                return;
            }
            if (closed)
                return;
            closed = true;
            inputStream.close();
            buffer.clear();
        }

        /**
         * Raw file stream. Reading from it directly skips bytes already pulled into buffer, so
         * mixing it with the typed reads loses their order.
         */
        @Override
        public InputStream inputStream() {
            return inputStream;
        }

        public long indexOf(byte b) throws IOException {
            if (PatchProxy.isSupport(new Object[]{new Byte(b)}, this, changeQuickRedirect, false, "6e7e468b6226e951b945ab48f21f3aec", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(new Object[]{new Byte(b)}, this, changeQuickRedirect, false, "6e7e468b6226e951b945ab48f21f3aec")).longValue();
            }
            return indexOf(b, 0L);
        }

        // 返回的long是buffer的下标位置，用于查询 byte b
        public long indexOf(byte b, long fromIndex) throws IOException {
            // Returns the offset of b counted from the front of buffer, loading chunks of up to
            // 8192 bytes until b appears. At end of stream it returns -1, keeping everything read
            // in buffer.
            if (PatchProxy.isSupport(new Object[]{new Byte(b), new Long(fromIndex)}, this, changeQuickRedirect, false, "df0417b81623d2bd99c78d04fc94b70d", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(new Object[]{new Byte(b), new Long(fromIndex)}, this, changeQuickRedirect, false, "df0417b81623d2bd99c78d04fc94b70d")).longValue();
            }
            if (closed) {
                throw new IllegalStateException("closed");
            }
            long limit = fromIndex;
            while (true) {
                long index = buffer.indexOf(b, limit);
                //如果不等于 -1L 说明该字节数组流含有b字节
                if (index != -1L) {
                    return index;
                }
                // 如果数据找不到字节b，则将下一组数据写入到buffer
                long lastBufferSize = this.buffer.size;
                byte[] readBuffer = new byte[8192];
                int len = inputStream.read(readBuffer, 0, 8192);
                if (len == -1) {
                    return -1L;
                }
                buffer.writeBytes(readBuffer, 0, len);
                // Bytes already scanned are not searched again. For example, a buffer of 8192
                // bytes without b, after a new chunk arrives, resumes the search at 8192 rather
                // than 0.
                limit = Math.max(limit, lastBufferSize);
            }

        }

        /**
         * Like request, but throws EOFException when the file ends before byteCount bytes are
         * buffered.
         */
        public void require(int byteCount) throws IOException {
            if (PatchProxy.isSupport(new Object[]{new Integer(byteCount)}, this, changeQuickRedirect, false, "fd370727fe9626c674518e2fd708ddeb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(byteCount)}, this, changeQuickRedirect, false, "fd370727fe9626c674518e2fd708ddeb");
                return;
            }
            if (!request(byteCount)) {
                throw new EOFException();
            }
        }

        /**
         * Tops up buffer until it holds byteCount bytes. Returns true at once when enough is
         * already buffered, including byteCount 0. Returns false at end of stream, keeping
         * whatever was read.
         */
        public boolean request(long byteCount) throws IOException {
            if (PatchProxy.isSupport(new Object[]{new Long(byteCount)}, this, changeQuickRedirect, false, "2405a2eaf8c6552ae919265a37128a67", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(byteCount)}, this, changeQuickRedirect, false, "2405a2eaf8c6552ae919265a37128a67")).booleanValue();
            }
            if (byteCount < 0)
                throw new IllegalArgumentException("byteCount < 0: " + byteCount);
            if (closed)
                throw new IllegalStateException("closed");
            while (buffer.size < byteCount) {
                // Each pass appends whatever one read returns, which may be less than 8192, so the
                // loop repeats until the size is reached or the stream ends.
                byte[] readBuffer = new byte[8192];
                // 读取最多8kb数据写入buffer
                int len = inputStream.read(readBuffer, 0, 8192);
                if (len == -1) {
                    return false;
                }
                buffer.writeBytes(readBuffer, 0, len);
            }
            return true;
        }
    }
}
