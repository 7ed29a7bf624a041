/*
 * Uploads the numbered log files in the log directory, either all of them or in batches that hold
 * back the newest file until it grows past 512 KiB. uploadAllFiles and uploadBatchFiles both go
 * through uploadFilesBySize. While holding LogFileManager.lock, that method picks files with
 * listFilesToUpload and findLatestName and hands each one to uploadSingleFile. buildUploadBody
 * reads each file, base32-encodes it, wraps it in DeviceInfo2 JSON and then LogEnvelope JSON, and
 * gzips the result. sendPayload sends it through the injected NetworkRequester or, when that is
 * null, a direct HTTPS POST. Results go to the ALogStrategy callback, which also decides whether
 * mobile data may be used.
 */
package com.meituan.mars.android.libmain.log;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.log.model.DeviceInfo2;
import com.meituan.mars.android.libmain.log.model.LogEnvelope;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.provider.UrlParams;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.StreamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AlogUploader {
    /**
     * Each method first asks PatchProxy.isSupport whether to route the call through this redirect;
     * when it does, the result of accessDispatch is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Optional; when null, sendPayload falls back to postToServer.
     */
    private NetworkRequester requester;
    /**
     * Supplies the mobile-data quota check and receives per-file and per-batch reports; it is used
     * without a null check, so it must be non-null.
     */
    private ALogStrategy callback;
    private Context context;

    public AlogUploader(Context context, NetworkRequester requester, ALogStrategy handler) {
        if (PatchProxy.isSupport(new Object[]{context, requester, handler}, this, quickRedirect, false, "cf1a78e8378bb2caacbfe3824c0054f2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, requester, handler}, this, quickRedirect, false, "cf1a78e8378bb2caacbfe3824c0054f2");
            return;
        }
        this.context = context;
        this.requester = requester;
        callback = handler;
    }

    public void uploadAllFiles() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a81f54bbf03e38a73cfd45225db05774", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a81f54bbf03e38a73cfd45225db05774");
        } else {
            // A limit of 0 means the newest file is included whenever it has any bytes, so every
            // non-empty file is sent.
            uploadFilesBySize(context, 0L);
        }
    }

    public void uploadBatchFiles() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f6413207ab11632abcefb82168a75e74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f6413207ab11632abcefb82168a75e74");
        } else {
            // 512 * 1024 = 524288 bytes: the newest file stays on disk until it exceeds 512 KiB.
            uploadFilesBySize(context, 512 * 1024);
        }
    }

    /**
     * 通过文件系统进行日志上传，
     * 1. 查看日志目录的所有日志文件
     * 2. 找出文件名最大的文件
     * 3. 上传除该文件外的所有文件，该文件仅在大小超过maxBytes时上传
     */
    private void uploadFilesBySize(Context context, long maxBytes) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(maxBytes)}, this, quickRedirect, false, "a90f26f40f9a4006ead43ca3efb5b1b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(maxBytes)}, this, quickRedirect, false, "a90f26f40f9a4006ead43ca3efb5b1b7");
            return;
        }
        LogUtils.d("Alog remote doUploadFileBySize:" + maxBytes);
        File logDir = LogFileManager.getLogDir(context);
        // A missing or non-directory log dir ends the call before the lock is taken and without
        // the batch callback.
        if (logDir == null || !logDir.exists() || !logDir.isDirectory()) {
            return;
        }
        // Listing, uploading and deleting happen under the lock shared with LogFileManager, so
        // other code synchronizing on it waits until the whole batch is done.
        synchronized (LogFileManager.lock) {
            boolean isMobile;
            try {
                ArrayList<File> list = listFilesToUpload(logDir, maxBytes);
                // A null list (no files, or no numeric name) returns from inside the lock, so
                // onReportBatchFilesOk is not called.
                if (list == null) {
                    return;
                }
                // The network type is checked once per batch, so a switch between Wi-Fi and mobile
                // during the batch is not seen.
                isMobile = LocationUtils.isMobileDataConnAndNoWifi(context);
                for (File fileToUpload : list) {
                    // Each file's boolean result is ignored; a file that fails stays on disk and
                    // is listed again by a later call.
                    uploadSingleFile(fileToUpload, isMobile);
                }
            } catch (Throwable ignore) {
                // Any throwable stops the remaining files but is only logged, and control still
                // reaches the batch callback.
                LogUtils.log(ignore);
            }
        }

        // Reached after a normal loop or a caught throwable, but not after either early return
        // above.
        callback.onReportBatchFilesOk();
    }


    /**
     * 上传文件
     */
    public boolean uploadSingleFile(File fileToUpload, boolean isMobile) {
        if (PatchProxy.isSupport(new Object[]{fileToUpload, new Byte(isMobile ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "a097fb59d88e8c53f99f28f7676ebb7c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileToUpload, new Byte(isMobile ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "a097fb59d88e8c53f99f28f7676ebb7c")).booleanValue();
        }
        LogUtils.d("Alog remote processSingleFile. ismobile:" + isMobile);
        // A null or already deleted file returns false without any report.
        if (fileToUpload == null || !fileToUpload.exists()) {
            return false;
        }

        // On mobile data with no quota left, the file is not read and stays for a later call.
        if (isMobile && !callback.hasMobileDataQuotaLeft()) {
            return false;
        }

        // Stays 0 if an exception is thrown below, so the report then records zero bytes.
        long sucLen = 0;
        try {
            byte[] plainBytes = LogFileCodec.readBytes(fileToUpload);
            // buildUploadBody returns null when any stage yields empty output, and that null is
            // passed straight to sendPayload.
            byte[] uploadBytes = buildUploadBody(plainBytes);

            //发送文件到serve
            boolean isSuccess = sendPayload(uploadBytes);

            if (isSuccess) {
                LogUtils.d("Alog remote upload" + fileToUpload.getName() + "ok");
                // The file is deleted only after the send succeeds; the return value of delete is
                // not checked.
                fileToUpload.delete(); //上传成功，删除文件
                LogUtils.d("Alog remote upload ok,del local file");
            } else {
                //上传失败
                LogUtils.d("Alog remote upload failed.response failed");
                // A failed send returns false without calling onReportFileSuccess.
                return false;
            }

            // Records the compressed size that was sent, not the file's size on disk.
            sucLen = uploadBytes.length;
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        //上报
        callback.onReportFileSuccess(sucLen, isMobile);

        return true;
    }

    /**
     * 找出文件名最大的非0文件
     */
    private static String findLatestName(File[] files) {
        if (PatchProxy.isSupport(new Object[]{files}, null, quickRedirect, true, "36ab42f46f036c0f8054aa00513c61fd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{files}, null, quickRedirect, true, "36ab42f46f036c0f8054aa00513c61fd");
        }
        // Starting at 0 means names that parse to zero or a negative number never win; if no name
        // parses to a positive long the result is null.
        long latest = 0;
        for (File file : files) {
            try {
                // Non-numeric names such as a.tmp throw here and are skipped; for example, names
                // 100, 250 and a.tmp give "250".
                long fileName = Long.parseLong(file.getName());
                if (fileName > latest) {
                    latest = fileName;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        // The winning number is turned back into text, so it matches a file name only in plain
        // decimal form.
        return latest == 0 ? null
                : String.valueOf(latest);
    }

    /**
     * 找出需要上传的所有文件
     * 1. 找出最新文件，即文件名最大值，
     * 2. 除最新文件外的文件都上传，最新文件仅在文件大小超过maxByteSize时上传
     */
    private ArrayList<File> listFilesToUpload(File logDir, long maxByteSize) {
        if (PatchProxy.isSupport(new Object[]{logDir, new Long(maxByteSize)}, this, quickRedirect, false, "e24faf796052c2b1a26ff8ede0ca0406", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{logDir, new Long(maxByteSize)}, this, quickRedirect, false, "e24faf796052c2b1a26ff8ede0ca0406");
        }
        if (logDir == null) {
            return null;
        }
        ArrayList<File> list = new ArrayList<>();
        File[] files = logDir.listFiles();
        // listFiles gives null on an I/O error; both that and an empty directory yield null rather
        // than an empty list.
        if (files == null || files.length == 0) {
            return null;
        }

        String latestName = findLatestName(files);
        // With no numeric name, nothing is uploaded, not even non-numeric files.
        if (latestName == null) {
            return null;
        }
        for (File file : files) {
            // Every file not named latestName is added, non-numeric ones included, and the latest
            // only when larger than the limit. For example, files 100, 250 (10 KB) and a.tmp with
            // limit 524288 give [100, a.tmp]; with limit 0 all three are added.
            if (!latestName.equals(file.getName()) || file.length() > maxByteSize) {
                list.add(file);
            }
        }
        return list;
    }


    /**
     * POST上传数据
     */
    private boolean sendPayload(byte[] uploadBytes) {
        if (PatchProxy.isSupport(new Object[]{uploadBytes}, this, quickRedirect, false, "2b7ffe7c3a046f968bfa04ae05bac35c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uploadBytes}, this, quickRedirect, false, "2b7ffe7c3a046f968bfa04ae05bac35c")).booleanValue();
        }
        try {
            // The injected requester takes precedence over the built-in POST.
            if (requester != null) {
                requester.sendAlogRecord(uploadBytes);
            } else {
                postToServer(uploadBytes);
            }
            // Success means only that no throwable escaped; the response body from postToServer is
            // not inspected.
            return true;
        } catch (Throwable e) {
            LogUtils.d("Alog remote network report failed" + e.getMessage());
            // Any failure, including an HTTP error status that surfaces as an IOException, becomes
            // false.
            return false;
        }
    }


    private byte[] buildUploadBody(byte[] plainBytes) {
        if (PatchProxy.isSupport(new Object[]{plainBytes}, this, quickRedirect, false, "c1601e8e9ca4aacb899b8fa54a2d2f64", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{plainBytes}, this, quickRedirect, false, "c1601e8e9ca4aacb899b8fa54a2d2f64");
        }

        // Layers from inner to outer: base32 text of the file, DeviceInfo2 JSON with that text as
        // content, LogEnvelope JSON with the device JSON as message, then gzip.
        String base32Content = new String(LogFileCodec.base32Encode(plainBytes));
        // Any stage that yields empty or null output makes the whole method return null.
        if (TextUtils.isEmpty(base32Content)) {
            return null;
        }

        DeviceInfo2 deviceInfo2 = new DeviceInfo2(base32Content);
        String deviceJson = deviceInfo2.toJsonString();
        if (TextUtils.isEmpty(deviceJson)) {
            return null;
        }

        LogEnvelope envelope = new LogEnvelope(deviceJson);
        String envelopeJson = envelope.toJsonString();
        if (TextUtils.isEmpty(envelopeJson)) {
            return null;
        }

        byte[] uploadBytes = LogFileCodec.gzipCompress(envelopeJson);
        if (uploadBytes == null) {
            return null;
        }

        // The first figure is the device JSON size before the envelope and gzip; the second is the
        // final payload size.
        LogUtils.d("Alog remote upload body raw byte length:" + deviceJson.getBytes().length);
        LogUtils.d("Alog remote upload body byte length:" + uploadBytes.length);
        return uploadBytes;
    }

    /**
     * 精简UrlConnection实现
     */
    private static String postToServer(byte[] logPayload) throws IOException {
        if (PatchProxy.isSupport(new Object[]{logPayload}, null, quickRedirect, true, "15c903e6fa3bd2fe6001d0d2d9af7d88", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{logPayload}, null, quickRedirect, true, "15c903e6fa3bd2fe6001d0d2d9af7d88");
        }
        // Query parameters from UrlParams.appendParams are added to the fixed endpoint.
        URL url = new URL(UrlParams.appendParams("https://api.mobile.example/locate/v2/sdk/error"));
        HttpURLConnection conn = (HttpURLConnection) com.meituan.metrics.traffic.hurl.UrlConnectionTracker.track(url.openConnection());
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        // The gzipped header marks the octet-stream body as the gzip output of buildUploadBody.
        conn.setRequestProperty("gzipped", "1");
        // Only the connect phase is limited, to 5000 ms.
        conn.setConnectTimeout(5000);
        conn.connect();
        // The body is written after setDoOutput(true) and the request setup above, which must come
        // first.
        StreamUtils.copy(new ByteArrayInputStream(logPayload), conn.getOutputStream());
        // Reading the response completes the exchange; an HTTP error status makes getInputStream
        // throw IOException, which sendPayload turns into false.
        return StreamUtils.readToString(conn.getInputStream());
    }
}
