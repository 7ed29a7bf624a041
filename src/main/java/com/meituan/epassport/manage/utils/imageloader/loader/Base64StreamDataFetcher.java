/*
 * Feeds an image held as a Base64 string into a DataFetcher<InputStream>: the string is kept at
 * construction, decoded only when loadData runs, and served back as an in-memory stream. The same
 * string doubles as the fetcher's id.
 */
package com.meituan.epassport.manage.utils.imageloader.loader;

import android.util.Base64;

import com.meituan.epassport.manage.utils.imageloader.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Base64StreamDataFetcher implements DataFetcher<InputStream> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String base64;

    /**
     * If a patch redirect is installed and supports this constructor, PatchProxy handles the call
     * and base64 stays unset; every method here opens with the same check.
     */
    public Base64StreamDataFetcher(String base64String) {
        Object[] objArr = {base64String};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9cedb3f0dec8fe0fe11e712da2bccc9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e9cedb3f0dec8fe0fe11e712da2bccc9");
            return;
        }
        this.base64 = base64String;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Object[] objArr = {priority};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09b136b4a0041d1c319f15df733bd00f", 4611686018427387904L)) {
            return (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "09b136b4a0041d1c319f15df733bd00f");
        }
        // Decoding is redone on each call with flag 2 (Base64.NO_WRAP); malformed input makes
        // Base64.decode throw IllegalArgumentException, which reaches loadData's caller.
        byte[] bytes = Base64.decode(this.base64, 2);
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Nothing is held open here: the stream only wraps a byte array.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public String getId() {
        // The whole encoded string is the id, so fetchers built from equal strings report equal
        // ids.
        return this.base64;
    }

    @Override
    public void cancel() {
    }
}
