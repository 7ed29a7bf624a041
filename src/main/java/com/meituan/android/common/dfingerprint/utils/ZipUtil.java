/*
 * Compresses and decompresses byte arrays with the zlib Deflater and Inflater from java.util.zip,
 * draining output through a 1024-byte buffer into a ByteArrayOutputStream. Both methods turn null
 * input into an empty array and return the input itself when an exception is thrown. Each call
 * builds and ends its own Deflater or Inflater, so no state is shared between calls.
 */
package com.meituan.android.common.dfingerprint.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZipUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static byte[] compress(byte[] data) {
        // When PatchProxy.isSupport reports a redirect, the dispatched result is returned and the
        // body below never runs.
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "e1449cc78548a63119b0e2867fa24502", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "e1449cc78548a63119b0e2867fa24502");
        }
        byte[] outPutData = new byte[0];
        if (data == null) {
            return outPutData;
        }
        Deflater deflater = new Deflater();
        deflater.reset();
        deflater.setInput(data);
        // finish() marks the input complete, so deflate keeps producing output until finished()
        // turns true instead of waiting for more input.
        deflater.finish();
        // The initial capacity is the input length; the stream grows if the output turns out
        // larger.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!deflater.finished()) {
                int index = deflater.deflate(buf);
                // Each pass writes only the bytes deflate produced; for example, 2500 output bytes
                // take passes of 1024, 1024 and 452.
                bos.write(buf, 0, index);
            }
            outPutData = bos.toByteArray();
        } catch (Exception e) {
            // on failure the input is handed back unchanged
            outPutData = data;
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // end() releases the native zlib memory and runs after both the success path and the
        // exception path.
        deflater.end();
        return outPutData;
    }
    public static byte[] decompress(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "fd2c9bd0b67164debb8476018c9e4f9f", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "fd2c9bd0b67164debb8476018c9e4f9f");
        }
        byte[] outPutData = new byte[0];
        if (data == null) {
            return outPutData;
        }
        Inflater deflater = new Inflater();
        deflater.reset();
        deflater.setInput(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            // The loop runs until the end of the zlib stream; the break below also ends it when
            // inflate yields nothing and needs input or a preset dictionary, since neither will
            // ever be supplied and the loop would otherwise spin forever.
            while (!deflater.finished()) {
                // Corrupt data makes inflate throw DataFormatException, which the catch below
                // handles.
                int index = deflater.inflate(buf);
                // truncated input: no more data will ever arrive
                if (index == 0 && (deflater.needsInput() || deflater.needsDictionary()))
                    break;
                bos.write(buf, 0, index);
            }
            outPutData = bos.toByteArray();
        } catch (Exception e) {
            // on failure the input is handed back unchanged
            outPutData = data;
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Frees the Inflater's native memory, as in compress.
        deflater.end();
        return outPutData;
    }
}
