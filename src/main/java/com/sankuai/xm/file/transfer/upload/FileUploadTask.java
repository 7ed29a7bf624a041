/*
 * Uploads one local file to the file server with a single HTTP PUT, split into a prepare step and
 * an upload step. createFileInfo builds the FileTaskInfo record that both steps fill in, so it has
 * to run before them. prepare checks the file, measures its size (through CryptoProxy when the
 * file is encrypted) and computes its MD5. It fails with a separate error code for each failed
 * check. upload streams the file body, capped at the measured size, with progress callbacks, then
 * stores either the parsed server result or the HTTP or server error code in the same record.
 */
package com.sankuai.xm.file.transfer.upload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.IOUtils2;
import com.sankuai.xm.file.bean.FileTaskInfo;
import com.sankuai.xm.file.bean.UploadResponse;
import com.sankuai.xm.file.bean.UploadResultInfo;
import com.sankuai.xm.file.proxy.FileProxy;
import com.sankuai.xm.file.util.FileHashUtil;
import com.sankuai.xm.file.util.FileLogger;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.monitor.statistics.StatisticsReporter;
import com.sankuai.xm.network.http.HttpBodyWriter;
import com.sankuai.xm.network.http.HttpClient;
import com.sankuai.xm.network.http.HttpRequest2;
import com.sankuai.xm.network.setting.NetworkSettings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileUploadTask extends TransferTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Byte count measured in prepare; it is sent as Content-length, and it both bounds and scales
     * the body writer's loop.
     */
    protected long fileSize;
    /**
     * Set once in the constructor from the path; it decides whether prepare takes the CryptoProxy
     * length and whether the body writer reads through the CryptoProxy stream.
     */
    protected boolean encrypted;
    protected String md5;
    protected String filePath;
    protected int bizId;
    protected String fileName;

    public FileUploadTask(String filePath, String fileName, int bizId) {
        super(0, bizId, 0, 0);
        Object[] objArr = {filePath, fileName, Integer.valueOf(bizId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect is registered for this constructor, it handles the call and none
        // of the fields below are set; the same guard opens every method here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b774a327b78c9822850590146a9c176", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b774a327b78c9822850590146a9c176");
            return;
        }
        this.filePath = filePath;
        this.bizId = bizId;
        this.fileName = fileName;
        this.encrypted = CryptoProxy.getInstance().isEncryptedFile(this.filePath);
    }

    @Override
    public void createFileInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9325b653c6602ba5fb210a46726d7e2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9325b653c6602ba5fb210a46726d7e2");
            return;
        }
        // Offset, uploaded size and file size all start at zero; prepare fills in the real size
        // once the file has been measured.
        FileTaskInfo fileTaskInfo = new FileTaskInfo();
        fileTaskInfo.setFileType(9);
        fileTaskInfo.setTransferType(2);
        fileTaskInfo.setPath(this.filePath);
        fileTaskInfo.setOffset(0L);
        fileTaskInfo.setUploadedSize(0L);
        fileTaskInfo.setFileSize(0L);
        fileTaskInfo.setState(3);
        fileTaskInfo.setBizId((long) this.bizId);
        this.fileInfo = fileTaskInfo;
    }

    @Override
    public boolean prepare() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c7e66ebc3556358dc86c543d6fb1735", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c7e66ebc3556358dc86c543d6fb1735")).booleanValue();
        }
        // Each failing check reports its own error code, so callers can tell a missing file
        // (11011), an empty one (11012) and a failed hash (11014) apart.
        File file = new File(this.filePath);
        if (!file.exists()) {
            notifyFailed(11011);
            FileLogger.error("%s::prepare => file not exist", "LogCommonUploadTask");
            return false;
        }
        this.fileSize = file.length();
        if (this.encrypted) {
            // For an encrypted file the File.length value is replaced by the CryptoProxy length,
            // and a result of -1 ends prepare with false.
            this.fileSize = CryptoProxy.getInstance().getFileLength(this.filePath, 1);
            if (this.fileSize == -1) {
                FileLogger.error("%s::prepare => failed in getting length of encrypted file", "LogCommonUploadTask");
                return false;
            }
        }
        this.fileInfo.setFileSize(this.fileSize);
        // The size is stored on the record before this check, so an empty file still shows size 0
        // there.
        if (this.fileSize == 0) {
            setErrorCode(11012);
            notifyFailed(11012);
            FileLogger.error("%s::prepare => file size is 0 path=%s", "LogCommonUploadTask", this.filePath);
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The MD5 pass reads the whole file, and its duration in milliseconds is kept in the task
        // statistics.
        this.md5 = FileHashUtil.calculateMd5(this.filePath, new AtomicBoolean(false));
        this.fileInfo.getStatistics().md5CostTime = System.currentTimeMillis() - currentTimeMillis;
        if (TextUtils.isEmpty(this.md5)) {
            setErrorCode(11014);
            notifyFailed(11014);
            FileLogger.error("%s::prepare => calculate md5 failed", "LogCommonUploadTask");
            return false;
        }
        FileLogger.info("%s::prepare => size: %d, md5: %s", "LogCommonUploadTask", Long.valueOf(this.fileSize), this.md5);
        // Size and MD5 reach the upload info only after all checks have passed.
        this.fileInfo.getUploadInfo().setSize(this.fileSize);
        this.fileInfo.getUploadInfo().setMd5(this.md5);
        return true;
    }

    @Override
    public boolean upload() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f8f2a9acb2050e7a6ae4ddf82d3b279", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f8f2a9acb2050e7a6ae4ddf82d3b279")).booleanValue();
        }
        HttpRequest2 request = null;
        // The endpoint is rebuilt from the current server config on each call, and requestInfo,
        // holding the URL and auth info, prefixes every failure report.
        String url = NetworkSettings.getInstance().getServerConfig().getBaseUrl(false) + "/xs/file/v1";
        String contentType = getContentType();
        // One random id per attempt is sent as Request-Id and keys every log line and report of
        // this attempt.
        final String uuid = UUID.randomUUID().toString();
        StatisticsReporter.StatisticsEvent event = StatisticsReporter.StatisticsEvent.create();
        StringBuilder sb = new StringBuilder();
        sb.append("url:");
        sb.append(url);
        sb.append(" auth:");
        sb.append(FileProxy.getAuthInfo(null));
        sb.append(" ");
        String requestInfo = sb.toString();
        try {
            this.fileInfo.getStatistics().url = url;
            request = HttpClient.createRequest(url);
            // The shared headers are copied onto the request first, then the fixed connection,
            // length, id and method settings are added.
            Map<String, String> headers = FileProxy.getCommonHeaders(null);
            headers.put("Content-Type", contentType);
            headers.put("name", this.fileName);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
            request.addHeader("Connection", "Keep-Alive");
            // Content-length is the measured fileSize, which is why the body writer stops after
            // exactly that many bytes.
            request.addHeader("Content-length", String.valueOf(this.fileSize));
            request.addHeader("Request-Id", uuid);
            request.addHeader("name", this.fileName);
            request.addHeader("secure", "false");
            request.setMethod("PUT");
            request.setConnectTimeout(30000);
            request.setReadTimeout(30000);
            request.setDoOutput(true);
            request.setChunkSize(0);
            event.url(request.getUrl()).headers(request.getHeaders()).requestSize(this.fileSize);
            request.setBodyWriter(new HttpBodyWriter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void writeTo(OutputStream outputStream) {
                    Object[] args = {outputStream};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "bcac619eaf2e808158e0cedc680182c6", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "bcac619eaf2e808158e0cedc680182c6");
                        return;
                    }
                    // The file is streamed in 1024-byte reads, through the CryptoProxy stream when
                    // the file is encrypted.
                    InputStream input = null;
                    try {
                        BufferedOutputStream output = new BufferedOutputStream(outputStream);
                        InputStream fileInput = new BufferedInputStream(new FileInputStream(FileUploadTask.this.filePath));
                        input = fileInput;
                        if (FileUploadTask.this.encrypted) {
                            input = CryptoProxy.getInstance().wrapInputStream(fileInput, 1);
                        }
                        byte[] buffer = new byte[1024];
                        long written = 0L;
                        int lastPercent = -1;
                        // The loop ends when a read returns no bytes or when written reaches
                        // fileSize.
                        do {
                            int read = input.read(buffer, 0, 1024);
                            if (read <= 0) {
                                break;
                            }
                            written += (long) read;
                            // never send more than the announced content length
                            if (written > FileUploadTask.this.fileSize) {
                                // With fileSize 2500, two reads bring written to 2048; a third
                                // 1024-byte read brings it to 3072, so only 1024 - 572 = 452 bytes
                                // go out and exactly 2500 are sent.
                                output.write(buffer, 0, read - (int) (written - FileUploadTask.this.fileSize));
                            } else {
                                output.write(buffer, 0, read);
                            }
                            // Multiplying by 100L first keeps the math in long: 1024 of 2500 gives
                            // 102400 / 2500 = 40, so onProgress fires only when the whole percent
                            // rises, and 40 is logged because it is a multiple of 20.
                            int percent = (int) (100L * written / FileUploadTask.this.fileSize);
                            if (percent > lastPercent) {
                                FileUploadTask.this.onProgress(written, FileUploadTask.this.fileSize);
                                if (percent % 20 == 0) {
                                    FileLogger.info("%s::uploadFile => percent: %d [task id: %d]", "LogCommonUploadTask",
                                            percent, fileInfoOf(FileUploadTask.this).getTaskId());
                                }
                                lastPercent = percent;
                            }
                        } while (written < FileUploadTask.this.fileSize);
                        output.flush();
                    } catch (Exception e) {
                        FileLogger.exception(uuid, e);
                    } finally {
                        // Only the file stream is closed here; the connection's own output stream
                        // is left to the request.
                        IOUtils2.closeQuietly(input);
                    }
                }
            });
            int httpCode = request.getResponseCode();
            this.fileInfo.setHttpCode(httpCode);
            String response = readResponse(request.getInputStream());
            // A statistics event is reported for every response, success or not; responseSize
            // counts the bytes in the platform default charset, and a null response counts as 0.
            event.code(102).rate(1.0f).serverAddress(request.getServerAddress()).responseSize(response != null ? response.getBytes().length : 0L).report();
            // Both 200 and 201 count as transport success, but the error flag in the parsed body
            // still decides the result.
            if (httpCode == 200 || httpCode == 201) {
                UploadResponse uploadResponse = new UploadResponse();
                uploadResponse.parse(response);
                if (!uploadResponse.hasError()) {
                    UploadResultInfo uploadResultInfo = new UploadResultInfo();
                    uploadResultInfo.setData(uploadResponse.getData());
                    this.fileInfo.setResult(uploadResultInfo);
                    return true;
                }
                FileLogger.error("%s::upload => code: %d, message: %s", "LogCommonUploadTask", Integer.valueOf(uploadResponse.getCode()), uploadResponse.getMessage());
                reportFailure(uploadResponse.getCode(), requestInfo + "LogCommonUploadTask upload single file error error is " + uploadResponse.getMessage(), uuid);
                // The server code is stored on the record so callers can see why an upload that
                // got an HTTP success still failed.
                this.fileInfo.setServerCode(uploadResponse.getCode());
                return false;
            }
            FileLogger.error("%s::upload => httpCode: %d", "LogCommonUploadTask", Integer.valueOf(httpCode));
            reportFailure(httpCode, requestInfo + "http code:" + String.valueOf(httpCode), uuid);
            return false;
        } catch (Exception e) {
            FileLogger.exception(uuid, e);
            reportException(requestInfo + e.getMessage(), uuid);
            return false;
        } finally {
            // request stays null if createRequest threw, hence the check; a failed disconnect is
            // only logged and does not change the returned value.
            if (request != null) {
                try {
                    request.disconnect();
                } catch (Exception e) {
                    FileLogger.warn("%s::close connection exception: %s", "LogCommonUploadTask", e.getMessage());
                }
            }
        }
    }

    /**
     * Sent as the Content-Type header; the method is non-final, so subclasses can upload with
     * another type.
     */
    public String getContentType() {
        return "application/octet-stream";
    }

    /**
     * Static accessor the anonymous body writer uses to reach this task's fileInfo for its
     * progress log line.
     */
    public static FileTaskInfo fileInfoOf(FileUploadTask fileUploadTask) {
        return fileUploadTask.fileInfo;
    }
}
