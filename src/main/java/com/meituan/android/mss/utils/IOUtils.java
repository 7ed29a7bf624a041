/*
 * Reads up to a given number of bytes from a stream into a new array, leaving the rest of the
 * stream for the next call.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int READ_BUFFER_SIZE = 1024;

    /**
     * 读取inputstream的字节
     */
    public static byte[] readStreamAsByteArray(InputStream inputStream,int partSize) throws IOException {
        if(PatchProxy.isSupport(new Object[]{inputStream, new Integer(partSize)}, null, changeQuickRedirect, true, "65ff8cf5124a7480fefffa65dadef93d", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{inputStream, new Integer(partSize)}, null, changeQuickRedirect, true, "65ff8cf5124a7480fefffa65dadef93d");
        }
        // A null stream yields an empty array rather than an error.
        if (inputStream == null)
            return new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The buffer is never longer than partSize, so a part under 1024 bytes is read into a
        // single buffer of exactly that size.
        byte[] buffer = new byte[Math.min(READ_BUFFER_SIZE, partSize)];
        int bytesRead = -1;
        // Once the output passes partSize - 1024, a full 1024-byte read could overshoot, so the
        // loop switches to buffers sized to the exact remainder. For partSize 2500: two reads give
        // 2048, which is above 1476, then a 452-byte buffer brings the total to 2500.
        int canReadSize = partSize - READ_BUFFER_SIZE;
        // End of stream returns a shorter array. With a partSize of 0 the buffer has zero length,
        // read returns 0, and an empty array comes back after one pass.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
            if (out.size() > canReadSize){
                if(out.size() != partSize){
                    byte[] buffer1 = new byte[partSize - out.size()];
                    while ((bytesRead = inputStream.read(buffer1)) != -1) {
                        out.write(buffer1, 0, bytesRead);
                        if(out.size() == partSize){
                            break;
                        }else{
                            buffer1 = new byte[partSize - out.size()];
                        }
                    }
                }
                break;
            }
        }

        byte[] content = out.toByteArray();
        return content;
    }
}
