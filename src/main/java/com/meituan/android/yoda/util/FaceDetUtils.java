/*
 * Turns an action-sequence text into numbers and sends a picture or a video as a multipart form
 * POST. The picture is a JPEG, AES-CBC encrypted when keys are given. Both uploads go through one
 * private post that puts the form fields first and the file last, sets the headers, and runs the
 * request synchronously on the shared client.
 */
package com.meituan.android.yoda.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.yoda.bean.AESKeys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The face verification's helpers: the action sequence of an info answer, and the form upload
 * (S3 POST policy) of a picture or a video to the storage that the server named.
 */
public final class FaceDetUtils {

    /**
     * One client serves every upload. A connect or read that stalls longer than 10 seconds fails
     * with an IOException.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    private FaceDetUtils() {
    }

    /**
     * "2,1,3" as {2, 1, 3}; an empty sequence gives an empty array, a non-number throws.
     */
    public static int[] actionSeq2ActionArray(String action) {
        if (TextUtils.isEmpty(action)) {
            return new int[0];
        }
        // split drops trailing empty parts, so "2,1," gives {2, 1}, and the trim allows "2, 1".
        // "2,,1" has an empty middle part, and parseInt throws NumberFormatException on it.
        String[] parts = action.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    /**
     * Uploads the picture as a JPEG, AES-encrypted under keys when they are given. True when the
     * storage accepted it.
     */
    public static boolean post(String url, Map<String, String> headers, Map<String, String> params, String name,
            Bitmap bitmap, AESKeys keys) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100. The compressed bytes are encrypted as a whole, so the storage
        // receives ciphertext when keys are set.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] data = keys == null ? out.toByteArray() : encrypt(out.toByteArray(), keys);
        return post(url, headers, params, name, RequestBody.create(MediaType.parse("image/jpeg"), data));
    }

    /**
     * Uploads a recorded video file. True when the storage accepted it.
     */
    public static boolean post(String url, Map<String, String> headers, Map<String, String> params, String name,
            File file) throws IOException {
        // The body reads the file when the request is written, so the file must still exist at
        // send time.
        return post(url, headers, params, name, RequestBody.create(MediaType.parse("video/mp4"), file));
    }

    private static boolean post(String url, Map<String, String> headers, Map<String, String> params, String name,
            RequestBody content) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            // Fields go in the map's iteration order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // The storage's POST policy takes the file as the last field.
        body.addFormDataPart("file", name, content);
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces an earlier value of the same name instead of adding a second
                // one.
                request.header(entry.getKey(), entry.getValue());
            }
        }
        // execute blocks the calling thread, so Android requires calling this off the main thread.
        // Try-with-resources closes the response body.
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            // Any 2xx status counts as accepted, so 204 gives true and 403 gives false.
            return response.isSuccessful();
        }
    }

    private static byte[] encrypt(byte[] data, AESKeys keys) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The decoded key length picks the variant: 16, 24 or 32 bytes give AES-128, 192 or 256.
        // The IV must decode to 16 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(keys.key, Base64.NO_WRAP), "AES"),
                new IvParameterSpec(Base64.decode(keys.iv, Base64.NO_WRAP)));
        // PKCS5 padding adds 1 to 16 bytes, so a 1000-byte JPEG becomes 1008 bytes.
        return cipher.doFinal(data);
    }
}
