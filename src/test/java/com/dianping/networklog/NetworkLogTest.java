/*
 * The first test initialises AppEnv with the application, writes one line and flushes
 * NetworkLogManager. It then polls the file named after today's start millis, under
 * networklog_v3/log, until the line's JSON appears. The second test writes a short file and checks
 * that BatchLogTask.fillMd5 fills fileMd5 with the 32-digit hex digest.
 */
package com.dianping.networklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLogTest {

    @Test
    public void writtenLinesReachTodaysFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "networklog_v3/log");
        // Without registered stats, Robolectric's StatFs reports zero blocks for a path, so free
        // space is declared for the log directory before init.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        AppEnv.init(app);
        // This runs work that init posted to the main looper before the first write.
        shadowOf(Looper.getMainLooper()).idle();
        AppEnv.write("hello network log", 3);
        NetworkLogManager.getInstance().flush();
        File file = new File(dir, String.valueOf(LogUtils2.getTodayStartMillis()));
        String text = "";
        // Polls up to 200 times at 20 ms, since the line may reach the file after flush returns.
        // text stays empty while the file does not exist.
        for (int n = 0; n < 200 && !text.contains("hello network log"); n++) {
            Thread.sleep(20);
            text = file.isFile() ? FileUtil2.readFileToString(file) : "";
        }
        // The message is stored as JSON under c, followed by an l member, and the file text serves
        // as the failure message.
        assertTrue(text, text.contains("\"c\":\"hello network log\",\"l\""));
    }

    /** The md5 header of an upload is the full 32-digit hex, leading zero included. */
    @Test
    public void uploadMd5KeepsLeadingZero() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "md5");
        FileUtil2.writeStringToFile(file, "log30");
        FileRequest request = new FileRequest();
        request.resolvedPath = file.getPath();
        // fillMd5 must return true for a readable resolvedPath.
        assertTrue(new BatchLogTask(request).fillMd5(request));
        // This digest starts with 0, so all 32 digits are kept only if leading zeros are not
        // dropped.
        assertEquals("0c9e92f6427a54e91b65830e255f06e2", request.fileMd5);
    }
}
