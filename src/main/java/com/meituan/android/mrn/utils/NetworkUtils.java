/*
 * Downloads a URL to a file on the calling thread with one lazily created OkHttpClient shared by
 * all calls. The body is first written to a ".part" file beside the target, which is then renamed
 * over the target.
 */
package com.meituan.android.mrn.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network helpers of MRN.
 */
public class NetworkUtils {
    /**
     * Created on first use by client(), with double-checked locking on the volatile field, so
     * concurrent first callers get the same client.
     */
    private static volatile OkHttpClient sClient;

    private NetworkUtils() {
    }

    private static OkHttpClient client() {
        if (sClient == null) {
            synchronized (NetworkUtils.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
        }
        return sClient;
    }

    /**
     * Downloads the URL into the file on the calling thread, replacing what the file held. A
     * response other than 2xx throws, and the file is then left as it was.
     */
    public static void downloadFileSync(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // The response is closed when the block exits, on success and on every throw below.
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A response outside 2xx, or one with no body, throws before any file is touched.
            // Example message: "download <url> failed: HTTP 404".
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download " + url + " failed: HTTP " + response.code());
            }
            File parent = file.getParentFile();
            // The result of mkdirs is not checked; if the directory cannot be made, opening the
            // output below throws.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Example: target /d/a.zip is written first as /d/a.zip.part.
            File partial = new File(file.getPath() + ".part");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // When the rename fails, the partial file is deleted and the call throws.
            if (!partial.renameTo(file)) {
                partial.delete();
                throw new IOException("cannot write " + file);
            }
        }
    }
}
