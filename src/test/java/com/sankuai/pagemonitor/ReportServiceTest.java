/*
 * Runs ReportService's intent handling once under Robolectric on a real page check on disk, a
 * screenshot file plus its saved TimelineBean, and then checks that both files are gone. An
 * After-annotated method clears CodeLogApp's static instance after each test.
 */
package com.sankuai.pagemonitor;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.dianping.codelog.CodeLogApp;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.pagemonitor.bean.TimelineBean;
import com.sankuai.pagemonitor.util.PageFileHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportServiceTest {

    /** The code log keeps its database of this test's app; later tests get their own. */
    @After
    public void dropCodeLog() throws Exception {
        // The static field is reached by reflection and set to null; the null target passed to set
        // is what a static field takes.
        java.lang.reflect.Field instance = CodeLogApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A page check handed to the service is reported and its screenshot and timeline removed. */
    @Test
    public void reportsSavedCheckAndDeletesItsFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.bindInstance(app);
        String imageName = PageFileHelper.buildFileName("native_com.example.Page", System.currentTimeMillis());
        String imagePath = PageFileHelper.getFilePath(app, imageName);
        TimelineBean timeline = new TimelineBean();
        timeline.onScreenshot = 1000;
        timeline.onStartService = 1200;
        // saveBean writes the timeline at the image path plus _bean, which is the second file
        // checked below.
        PageFileHelper.saveBean(imagePath, timeline);
        // The screenshot file is created empty so that both files exist before the service runs.
        new FileOutputStream(imagePath).close();

        Intent intent = new Intent(app, ReportService.class).putExtra("image_name", imageName)
                .putExtra("page_type", "native").putExtra("app_id", 7);
        // After create(), onHandleIntent is called directly on the test thread, so all of its work
        // has finished when the asserts run.
        Robolectric.buildService(ReportService.class, intent).create().get().onHandleIntent(intent);

        assertFalse(new File(imagePath).exists());
        assertFalse(new File(imagePath + "_bean").exists());
    }
}
