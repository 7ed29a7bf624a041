/*
 * Supplies a request body whose stream is the gzip-compressed UTF-8 bytes of a string. The string
 * sits in the public content field, and openStream compresses it in memory on each call. Every
 * call therefore returns a fresh stream that reflects the current value of content.
 */
package com.dianping.dataservice.mapi;

import com.dianping.util.RequestBody2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class GzipStringBody extends RequestBody2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;

    public GzipStringBody(String content) {
        Object[] objArr = {content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0a965e93399f6ea4e64148561c61a7b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0a965e93399f6ea4e64148561c61a7b");
            return;
        }
        this.content = content;
    }

    @Override
    public InputStream openStream() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, its returned stream is used and no compression
        // happens here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2119da644df66347f90a01835a5b2b8f", 4611686018427387904L)) {
            return (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2119da644df66347f90a01835a5b2b8f");
        }
        // A null content fails here with a NullPointerException; an empty string still yields a
        // valid gzip stream holding only a header and trailer.
        byte[] bytes = this.content.getBytes("UTF-8");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        gZIPOutputStream.write(bytes);
        // Finishing and closing before the array is read makes sure the compressed data and gzip
        // trailer are all in the buffer, so the copy below is a complete gzip member.
        gZIPOutputStream.finish();
        gZIPOutputStream.close();
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        // The whole compressed body is held in memory, so its size grows with the size of content.
        return new ByteArrayInputStream(toByteArray);
    }
}
