/*
 * Downloads a generated 4 by 3 PNG from a LocalServer through the DownloadPhotoManager singleton,
 * then checks the result's width, height and image type. ContextSingleton is bound to the test
 * application first. Only onDownloadFinished records anything, so a failed download leaves the
 * result null, and assertNotNull fails after about 5 seconds. After stopping the server, the test
 * waits for an enqueuedone line in the code log, so the download's final logging finishes inside
 * this test.
 */
package com.dianping.imagemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.codelog.Utils.DBHelper;
import com.dianping.dataservice.LocalServer;
import com.dianping.imagemanager.utils.ImageInfoUtils;
import com.dianping.imagemanager.utils.downloadphoto.BaseRequest;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoManager;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoResult;
import com.dianping.imagemanager.utils.downloadphoto.Listener;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadPhotoManagerTest {

    @Test
    public void aDownloadedImageReportsItsSizeAndType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application is bound before the download starts, so the singleton code the download
        // reaches has a Context.
        ContextSingleton.bindInstance(app);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // This is a blank RGB image; only its 4 by 3 size and PNG format are checked, not its
        // pixels.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        LocalServer server = new LocalServer(200, png.toByteArray(), null);
        final AtomicReference<DownloadPhotoResult> finished = new AtomicReference<>();
        DownloadPhotoManager.getInstance().download(server.url("/a.png"), -1, new Listener() {
            @Override
            public void onDownloadStarted(BaseRequest request) {
            }

            @Override
            public void onDownloadCanceled(BaseRequest request) {
            }

            @Override
            public void onDownloadProgress(BaseRequest request, int received, int total) {
            }

            @Override
            public void onDownloadFailed(BaseRequest request, DownloadPhotoResult result) {
            }

            @Override
            public void onDownloadFinished(BaseRequest request, DownloadPhotoResult result) {
                finished.set(result);
            }
        });
        // Polls up to 500 times at 10 ms and idles the main looper each time, so listener calls
        // posted there are delivered.
        for (int n = 0; n < 500 && finished.get() == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.server.stop(0);
        // the call's last code log line (its total time) comes after the listener heard the result
        DBHelper codeLog = new DBHelper(app);
        // Polls up to 200 times at 10 ms, reading the log through a DBHelper on the application.
        // The loop ends quietly if the line never shows, because nothing is asserted about it.
        for (int n = 0; n < 200 && !codeLog.getAllLogs().toString().contains("enqueuedone"); n++) {
            Thread.sleep(10);
        }
        assertNotNull(finished.get());
        assertEquals(4, finished.get().width);
        assertEquals(3, finished.get().height);
        // PNG is expected because the server body is the bytes ImageIO wrote in PNG format.
        assertEquals(ImageInfoUtils.ImageInfo.PNG, finished.get().getImageType());
    }
}
