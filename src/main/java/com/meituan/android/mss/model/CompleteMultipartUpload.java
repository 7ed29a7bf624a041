package com.meituan.android.mss.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The part list sent to finish a multipart upload; written as XML by MssRetrofit.
 */
public class CompleteMultipartUpload {
    public List<Part> parts = new ArrayList<>();

    public synchronized void addPart(Part part) {
        parts.add(part);
    }
}
