/*
 * Turns a Retrofit response body into a value by reading the whole stream into a byte array with
 * readBytes and passing those bytes to DefaultMApiService.decode. convert reads, decodes and
 * closes the body, then casts the result to T without a check, so a type mismatch shows up only
 * where the caller uses the value.
 */
package com.sankuai.meituan.retrofit2.converter.mapi;

import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Desc: 用于读取并解码响应流
 */
public class MAPIResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public T convert(ResponseBody body) throws IOException {
        Object[] objArr = {body};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f291130d8af15dbe3cadc1134fdadaa5", 6917529027641081856L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f291130d8af15dbe3cadc1134fdadaa5");
        } else {
            // The whole body is buffered in memory before decoding, since decode takes a complete
            // byte array.
            byte[] bodyContent = readBytes(body.source());
            Object responseDeoded = DefaultMApiService.decode(bodyContent);
            // The body is closed only after decode returns, when its bytes are already in memory.
            body.close();
            // A null from decode becomes a null result rather than an error.
            if (responseDeoded != null) {
                return (T) responseDeoded;
            } else {
                return null;
            }
        }
    }

    private byte[] readBytes(InputStream in) throws IOException {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3134cb6108521a60b5cd9136f9d4b1d", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3134cb6108521a60b5cd9136f9d4b1d");
        }
        BufferedInputStream bufin = new BufferedInputStream(in);
        int buffSize = 1024;
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffSize);
        byte[] temp = new byte[buffSize];
        int size = 0;
        // Each read returns up to 1024 bytes, or -1 at the end, and only the count actually read
        // is copied; a 2500-byte body could arrive as 1024, 1024 and 452 bytes, giving exactly
        // 2500.
        while ((size = bufin.read(temp)) != -1) {
            out.write(temp, 0, size);
        }
        // Closing the buffered wrapper also closes the body's underlying stream.
        bufin.close();
        // An empty body yields a zero-length array, not null.
        return out.toByteArray();
    }
}
