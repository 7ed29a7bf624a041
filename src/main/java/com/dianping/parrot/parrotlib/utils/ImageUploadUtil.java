/*
 * Uploads a local image file as a multipart POST and reports the outcome through an
 * ActionCallback. The image is loaded with its EXIF rotation, compressed into a byte stream, and
 * chained with hand-built multipart part headers and a form body by a SequenceInputStream, so the
 * request body streams in exactly that order. The request runs through ParrotManager's mapi
 * service. A parsed response passes the returned url and the image size to the callback, while a
 * failed request ends with onComplete and logs the elapsed seconds.
 */
package com.dianping.parrot.parrotlib.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.dianping.apache.http.message.a;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.ProgressCallback;
import com.dianping.dataservice.StringBody;
import com.dianping.dataservice.http.FormBody2;
import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.ActionCallback;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class ImageUploadUtil {
    public static void uploadImage(String path, int w, int h, final ActionCallback callback) {
        Log.e("UploadUtil", "start upload image");
        Bitmap imgBitmap = ImageUtils.loadScaledBitmap(path, ImageUtils.getExifRotation(path));
        // The limit is 10 * 1024 = 10240 and is only passed on to compressToStream.
        int MAX_SIZE = 10 * 1024;
        ByteArrayInputStream bitmapInputStream = ImageUtils.compressToStream(imgBitmap, MAX_SIZE);
        if (imgBitmap == null) {
            callback.onComplete();
            return;
        }

        // A zero w or h means the bitmap's own size is used; for example w=0, h=300 on an 800x600
        // bitmap gives 800x300, which goes into both the form fields and the callback string.
        int width = w == 0 ? imgBitmap.getWidth() : w;
        int height = h == 0 ? imgBitmap.getHeight() : h;

        // The boundary is seeded from the current time and must be the same in the Content-Type
        // header and in every delimiter built below.
        String boundary = "----------ANDRIOD_" + Long.toString(new Random(System.currentTimeMillis()).nextLong());
        List myHeader = new ArrayList<>();
        myHeader.add(new a("connection", "keep-alive"));
        myHeader.add(new a("Charsert", "UTF-8"));
        myHeader.add(new a("Content-Type", "multipart/form-data; boundary=" + boundary));

        // This opens the file part, and the compressed JPEG bytes follow right after its blank
        // line.
        StringBody imgbody_start = new StringBody("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; " + "name=\"UploadFile2\"; "
                + "filename=\"app_upload.jpg\"" + "\r\n"
                + "Content-Type: image/jpeg\r\n\r\n");
        // The leading CRLF ends the image bytes before the next delimiter, and this part's binary
        // content is the FormBody2 parameters.
        StringBody part = new StringBody(
                "\r\n--" + boundary + "\r\n" + "Content-Disposition: form-data; " + "name=\"be_data\"; " + "filename=" + "\"be_data\"\r\n"
                        + "Content-Type: application/octet-stream\r\n"
                        + "Content-Transfer-Encoding: binary\r\n\r\n");
        // The closing delimiter has the trailing "--" that ends the whole multipart body.
        StringBody imgbody_end = new StringBody("\r\n--" + boundary + "--\r\n");
        FormBody2 parameters = new FormBody2("referId", "0", "title", "UserChatPicture", "isBindShop", "3",
                "isVerify", "2", "height", height + "", "width", width + "", "visitmode", "x");

        // The list order is the byte order of the body: file header, image bytes, second part
        // header, parameters, terminator.
        SequenceInputStream datas = new SequenceInputStream(Collections.enumeration(Arrays.asList(imgbody_start, bitmapInputStream, part, parameters, imgbody_end)));

        //Http post
        BasicMapiRequest<DPObject> request = new BasicMapiRequest<>(
                "https://upload.example/merchant/common/newuploadcommonpic.mp",
                "POST",
                datas,
                MapiRequestOptions.DISABLED,
                null,
                myHeader
        );
        // Only the seconds field of the wall clock (0 to 59) is kept, so the elapsed time in
        // onRequestFailed is only known modulo one minute.
        final int oldTime = new Date().getSeconds();
        Log.e("UploadUtil", "exec upload image");
        final int finalWidth = width;
        final int finalHeight = height;
        ParrotManager.getInstance().getMapiService().exec(request, new ProgressCallback<MapiRequest, MapiResponse>() {
            @Override
            public void onRequestFinish(MapiRequest request, MapiResponse msgResponse) {
                DPObject resultMsg = (DPObject) msgResponse.getRawResult();
                // With no raw result the callback is never invoked.
                if (resultMsg != null) {
                    String msg = resultMsg.getString("Message");
                    try {
                        // The Message string is parsed as JSON, and a parse failure goes to the
                        // catch block, which calls onComplete instead.
                        JSONObject jsonObject = new JSONObject(msg);
                        String url = "";
                        if (jsonObject.has("url")) {
                            url = jsonObject.optString("url");
                        }
                        // The callback gets "url;width*height", for example "x;800*300", and the
                        // url part stays empty when the JSON has no url key.
                        callback.onError(url + ";" + finalWidth + "*" + finalHeight);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest request, MapiResponse msgResponse) {
                callback.onComplete();
                int newTime = new Date().getSeconds();
                // elapsed seconds, allowing for a wrap past the full minute
                if (newTime < oldTime) {
                    // For example, oldTime 55 and newTime 3 log 60 - 55 + 3 = 8 seconds.
                    Log.e("UploadUtil", (60 - oldTime + newTime) + "");
                } else {
                    Log.e("UploadUtil", (newTime - oldTime) + "");
                }
            }

            @Override
            public void onRequestStart(MapiRequest request) {

            }

            @Override
            public void onRequestProgress(MapiRequest request, int count, int total) {
                Log.e("UploadUtil", "count = " + count + " --- total" + total);
            }
        });
    }
}
