package com.dianping.imagemanager.imagedecode;

import android.net.Uri;

import com.dianping.imagemanager.base.ImageConfig2;
import com.meituan.mars.android.libmain.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image read from a stream that the app's content resolver opens (content:, file: or
 * android.resource: URIs); the key is the URI.
 */
public class StreamDecodeTask extends ImageDecoder {

    protected final String key;

    public StreamDecodeTask(String key) {
        this.key = key;
        this.sourceType = 3;
    }

    @Override
    public boolean isValid() {
        if (key != null && ImageConfig2.getInstance().context != null) {
            return true;
        }
        this.errorCode = 9002;
        return false;
    }

    @Override
    public byte[] getBytes(boolean readCache) {
        if (!isValid()) {
            return null;
        }
        try (InputStream in = ImageConfig2.getInstance().context.getContentResolver().openInputStream(Uri.parse(key))) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out, 8192);
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            this.errorCode = 9003;
            return null;
        }
    }
}
