/*
 * Uploads a local file to object storage in parts through a three-step asynchronous flow.
 * initMultipart checks the part size, stores the shared MssRetrofit client and asks the service
 * for an upload id. On success, uploadMultipart reads the file in consecutive chunks and enqueues
 * one upload request per chunk. Each part callback records the part number and ETag in a shared
 * CompleteMultipartUpload and counts the finished parts. Once the whole file has been read and
 * every part is done, completeMultipartUpload sorts the parts and sends the completion request,
 * whose response reaches the caller's onSuccess; failures of each step go to onFailure.
 */
package com.meituan.android.mss.upload;

import android.content.Context;
import android.net.Uri;

import com.meituan.android.mss.MssCompletedCallback;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.IMssService;
import com.meituan.android.mss.net.MssBaseResponse;
import com.meituan.android.mss.net.MssRetrofit;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.mss.utils.IOUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件分片上传
 */
public class PutPartSize {

    /**
     * Each call of uploadMultipart keeps its own upload counters.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared client, assigned in initMultipart and read by the two later steps; those steps run
     * only from initMultipart's callbacks, so the client is already set when they use it.
     */
    private static MssRetrofit mssRetrofit;

    /**
     * Minimum part size: 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static int MAX_LENGTH = 5 * 1024 * 1024;


    public static void initMultipart(Context context, final String bucket, final String object, final long partSize, final String fileDir, final MssCompletedCallback<PutObjectResult, MssError> completedCallback) {
        // When PatchProxy reports support, the call goes to accessDispatch and the body below is
        // skipped; the same guard opens every method and callback in these files.
        if (PatchProxy.isSupport(new Object[]{context, bucket, object, new Long(partSize), fileDir, completedCallback}, null, changeQuickRedirect, true, "03585a29b3fbefd501e29125f73089ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, bucket, object, new Long(partSize), fileDir, completedCallback}, null, changeQuickRedirect, true, "03585a29b3fbefd501e29125f73089ee");
            return;
        }
        // A part size of 4 MiB (4,194,304) is below 5,242,880, so it is reported as a
        // ClientException with code 1 before any network request is made.
        if (partSize < MAX_LENGTH) {
            completedCallback.onFailure(new MssError(new ClientException(1, new IllegalArgumentException("partSize不能小于5M")), null));
            return;
        }
        // getApplicationContext is taken so that the process-wide context, not the caller's, goes
        // to getInstance.
        mssRetrofit = MssRetrofit.getInstance(context.getApplicationContext());
        // The initiate request is asynchronous; the file is not opened until its onSuccess hands
        // over the upload id.
        mssRetrofit.getRetrofit().create(IMssService.class).initiateMultipartUpload(bucket, object).enqueue(new MssBaseResponse<InitiateMultipartUploadResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Response<InitiateMultipartUploadResult> initiateMultipartUploadResultResponse) {
                if (PatchProxy.isSupport(new Object[]{initiateMultipartUploadResultResponse}, this, changeQuickRedirect, false, "99e6891ce19bdd4b8f23572d22a83910", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{initiateMultipartUploadResultResponse}, this, changeQuickRedirect, false, "99e6891ce19bdd4b8f23572d22a83910");
                    return;
                }
                // This upload id is passed to every part request and to the completion request.
                String uploadId = initiateMultipartUploadResultResponse.body().uploadId;
                uploadMultipart(bucket, object, fileDir, partSize, uploadId, completedCallback);
            }

            @Override
            public void onFailed(ClientException cNetException, ServiceException serviceException) {
                if (PatchProxy.isSupport(new Object[]{cNetException, serviceException}, this, changeQuickRedirect, false, "4a2fc550d40195e13f569b3b00d1e16e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cNetException, serviceException}, this, changeQuickRedirect, false, "4a2fc550d40195e13f569b3b00d1e16e");
                    return;
                }
                if (completedCallback != null) {
                    completedCallback.onFailure(new MssError(cNetException, serviceException));
                }
            }
        });
    }

    /**
     * Reads the file sequentially into parts of at most partSize bytes and enqueues one upload per
     * part without waiting for earlier ones, so several parts can be in flight at once.
     */
    private static void uploadMultipart(final String bucket, final String object, final String fileDir, final long partSize, final String uploadId, final MssCompletedCallback<PutObjectResult, MssError> completedCallback) {
        if (PatchProxy.isSupport(new Object[]{bucket, object, fileDir, new Long(partSize), uploadId, completedCallback}, null, changeQuickRedirect, true, "a494f050fac65f7f8b47674ed73af960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucket, object, fileDir, new Long(partSize), uploadId, completedCallback}, null, changeQuickRedirect, true, "a494f050fac65f7f8b47674ed73af960");
            return;
        }
        File file = new File(fileDir);
        final long fileLength = file.length();
        // One-element arrays let the anonymous callbacks below change these counters, which plain
        // captured locals cannot.
        final int[] partsDone = {0};
        final long[] bytesRead = {0L};
        // Ceiling division: a 12 MiB file with 5 MiB parts gives 2 full parts plus a remainder, so
        // totalPart = 3. An empty file is sent as one empty part.
        final long totalPart = fileLength == 0 ? 1 : fileLength % partSize == 0 ? fileLength / partSize : (fileLength / partSize) + 1;


        // Filled by part callbacks in the order their responses arrive, which need not be part
        // order; completeMultipartUpload sorts it before sending.
        final CompleteMultipartUpload completeMultipartUpload = new CompleteMultipartUpload();
        FileInputStream fileInputStream = null;
        try {
            // If the file cannot be opened, the failure goes to onFailure and no part is sent,
            // although an upload id has already been issued.
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (completedCallback != null) {
                completedCallback.onFailure(new MssError(new ClientException(1, e), null));
            }
            return;
        }
        int partNumber = 1;
        // The partNumber == 1 test makes a zero-length file enter the loop once; otherwise the
        // loop runs until every byte has been read.
        while (bytesRead[0] < fileLength || partNumber == 1) {
            try {
                // The last part takes what is left: for a 12 MiB file with 5 MiB parts the lengths
                // are 5 MiB, 5 MiB and 2 MiB.
                int readLength = (int) Math.min(partSize, fileLength - bytesRead[0]);
                // Each call continues from where the previous one stopped on the same stream, so
                // the parts come out consecutive.
                byte[] bs = IOUtils.readStreamAsByteArray(fileInputStream, readLength);
                // The content type depends only on the file path, so it is the same for every part
                // and is also sent with the completion request.
                final String contentType = FileUtils.getContentType(fileDir);
                RequestBody requestBody = RequestBodyBuilder.build(bs, contentType);
                mssRetrofit.getRetrofit().create(IMssService.class).uploadPart(bucket, object, partNumber + "", uploadId, requestBody).enqueue(new MssBaseResponse<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Response<Void> voidResponse) {
                        if (PatchProxy.isSupport(new Object[]{voidResponse}, this, changeQuickRedirect, false, "155f15b6e48a2459e98c07635fa66451", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{voidResponse}, this, changeQuickRedirect, false, "155f15b6e48a2459e98c07635fa66451");
                            return;
                        }
                        // If several ETag headers appear, the last one wins; with none, the part
                        // is recorded with a null ETag. The name match is case-sensitive.
                        List<Header> headers = voidResponse.headers();
                        String eTag = null;
                        for (Header header : headers) {
                            String name = header.getName();
                            if (name.equals("ETag")) {
                                eTag = header.getValue();
                            }
                        }
                        // The part number is parsed from the partNumber query parameter of the
                        // response URL, because the loop's partNumber changes on each pass and
                        // cannot be captured here; a URL without that parameter makes
                        // Integer.valueOf throw.
                        int partNumber = Integer.valueOf(Uri.parse(voidResponse.url()).getQueryParameter("partNumber")).intValue();
                        Part part = new Part(partNumber, eTag);
                        completeMultipartUpload.addPart(part);
                        partsDone[0]++;
                        // Completion is sent only once the loop has read the whole file and the
                        // count of finished parts equals totalPart; in the 12 MiB example, the
                        // third successful callback triggers it.
                        if (bytesRead[0] >= fileLength) {
                            if (partsDone[0] == totalPart) {
                                completeMultipartUpload(bucket, object, uploadId, completeMultipartUpload, contentType, completedCallback);
                            }
                        }
                    }

                    @Override
                    public void onFailed(ClientException cNetException, ServiceException serviceException) {
                        if (PatchProxy.isSupport(new Object[]{cNetException, serviceException}, this, changeQuickRedirect, false, "009e160bb94222ccbf8368c9218ddae9", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{cNetException, serviceException}, this, changeQuickRedirect, false, "009e160bb94222ccbf8368c9218ddae9");
                            return;
                        }
                        if (completedCallback != null) {
                            completedCallback.onFailure(new MssError(cNetException, serviceException));
                        }
                    }
                });
                // The counters advance only after the part is enqueued, so bytesRead reaches
                // fileLength only when the last part has been handed off.
                partNumber++;
                bytesRead[0] = bytesRead[0] + readLength;
            } catch (IOException e) {
                e.printStackTrace();
                if (completedCallback != null) {
                    completedCallback.onFailure(new MssError(new ClientException(1, e), null));
                }
                break;
            }
        }
        // Closing right after the loop leaves the queued requests unaffected, since each one was
        // built from its own byte array.
        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step: orders the collected parts and asks the service to join them under the upload
     * id; its response becomes the PutObjectResult.
     */
    private static void completeMultipartUpload(final String bucket, final String object, final String uploadId, final CompleteMultipartUpload completeMultipartUpload, final String contentType, final MssCompletedCallback<PutObjectResult, MssError> completedCallback) {
        if (PatchProxy.isSupport(new Object[]{bucket, object, uploadId, completeMultipartUpload, contentType, completedCallback}, null, changeQuickRedirect, true, "c9d803937c53e5b221134a3799c3a2be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucket, object, uploadId, completeMultipartUpload, contentType, completedCallback}, null, changeQuickRedirect, true, "c9d803937c53e5b221134a3799c3a2be");
            return;
        }
        // Sorting by PartNumber in ascending order is needed because part responses can arrive out
        // of order; for example, parts recorded as 2, 3, 1 are sent as 1, 2, 3.
        Collections.sort(completeMultipartUpload.parts, new Comparator<Part>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Part o1, Part o2) {
                if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, "722d445c56be8485b9531ef5dea08e11", 4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, "722d445c56be8485b9531ef5dea08e11");
                }
                // Uses explicit comparisons rather than subtraction; equal numbers compare as 0.
                if (o1.PartNumber > o2.PartNumber) {
                    return 1;
                } else if (o1.PartNumber == o2.PartNumber) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        // contentType is the one computed from the file path in uploadMultipart.
        mssRetrofit.getRetrofit().create(IMssService.class).completeMultipartUpload(bucket, object, uploadId, completeMultipartUpload, contentType).enqueue(new MssBaseResponse<CompleteMultipartUploadResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Response<CompleteMultipartUploadResult> completeMultipartUploadResultResponse) {
                if (PatchProxy.isSupport(new Object[]{completeMultipartUploadResultResponse}, this, changeQuickRedirect, false, "6e5c56b76dfcbaf68aa8bf4b6351cee5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{completeMultipartUploadResultResponse}, this, changeQuickRedirect, false, "6e5c56b76dfcbaf68aa8bf4b6351cee5");
                    return;
                }
                if (completedCallback != null) {
                    // The caller sees success only here, after the completion request, never after
                    // individual parts.
                    completedCallback.onSuccess(new PutObjectResult(completeMultipartUploadResultResponse));
                }
            }

            @Override
            public void onFailed(ClientException cNetException, ServiceException serviceException) {
                if (PatchProxy.isSupport(new Object[]{cNetException, serviceException}, this, changeQuickRedirect, false, "cfc1dc5a91cb281f622c55cfa54107b5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cNetException, serviceException}, this, changeQuickRedirect, false, "cfc1dc5a91cb281f622c55cfa54107b5");
                    return;
                }
                if (completedCallback != null) {
                    completedCallback.onFailure(new MssError(cNetException, serviceException));
                }
            }
        });
    }
}
