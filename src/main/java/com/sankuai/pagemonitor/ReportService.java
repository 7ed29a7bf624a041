/*
 * Handles one intent at a time on a worker thread: an intent carrying a config only updates the
 * detection model, while any other loads the screenshot and timeline PageMonitor saved under the
 * given image name. The image is scored, the white-page indicator reported, the image uploaded
 * when the rules allow, and the result with its timings sent through CodeLogReporter. The saved
 * files are deleted once the report is sent.
 */
package com.sankuai.pagemonitor;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.sankuai.pagemonitor.bean.CodeLogBean;
import com.sankuai.pagemonitor.bean.ConfigBean;
import com.sankuai.pagemonitor.bean.TimelineBean;
import com.sankuai.pagemonitor.config.ConfigManager2;
import com.sankuai.pagemonitor.detect.ModelDetector;
import com.sankuai.pagemonitor.mss.MssUploader;
import com.sankuai.pagemonitor.util.CodeLogReporter;
import com.sankuai.pagemonitor.util.LogUtil2;
import com.sankuai.pagemonitor.util.PageFileHelper;
import com.sankuai.pagemonitor.util.StackTraceUtil;
import com.sankuai.pagemonitor.util.WhitePageReporter;

import java.io.File;

public class ReportService extends IntentService {

    /**
     * 默认appId，可由intent中的app_id覆盖
     */
    private int appId = 59;

    public ReportService() {
        super("ReportService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // Taken before any branching so the timeline records when handling began.
        long onHandleIntent = System.currentTimeMillis();
        ConfigBean config = intent.getParcelableExtra("config_bean");
        if (config != null) {
            ModelDetector.update(getApplicationContext(), config);
            return;
        }

        String imageName = intent.getStringExtra("image_name");
        String pageType = intent.getStringExtra("page_type");
        this.appId = intent.getIntExtra("app_id", 59);
        String imagePath = PageFileHelper.getFilePath(getApplicationContext(), imageName);
        LogUtil2.logMessage("ReportService receive new intent, onHandleIntent called imageName:" + imageName,
                toString(), imageName, imagePath);
        TimelineBean timelineBean = PageFileHelper.loadBean(imagePath);
        // Without a saved timeline there is nothing to report, so the files are only cleaned up.
        if (timelineBean == null) {
            PageFileHelper.deleteFiles(imagePath);
            return;
        }
        CodeLogBean codeLogBean = new CodeLogBean();
        try {
            timelineBean.onHandleIntent = onHandleIntent;
            // If no image file exists, detection and upload are skipped but timings and any
            // exception are still reported.
            if (new File(imagePath).exists()) {
                codeLogBean.result = detectImage(imagePath, timelineBean, pageType);
                // No upload while the model is not ready, or for a normal result when
                // normalPageUploadSwitch is off; otherwise the image is uploaded.
                if (!ModelDetector.isReady()) {
                    codeLogBean.uploadImageResponse = "Do not uploadImage, initModelResult:" + ModelDetector.initStatus;
                    LogUtil2.logMessage("## no need upload since model has not init! ");
                } else if (CodeLogBean.parseResult(codeLogBean.result) == CodeLogBean.Status.NORMAL &&
                        !ConfigManager2.loadConfig().normalPageUploadSwitch) {
                    codeLogBean.uploadImageResponse = "no need upload for normal page!";
                    LogUtil2.logMessage("## no need upload for normal page! result: " + codeLogBean.result);
                } else {
                    codeLogBean.uploadImageResponse = uploadImage(imagePath, ModelDetector.getModelVersion(), codeLogBean.result,
                            timelineBean);
                }
                codeLogBean.className = PageFileHelper.extractPageName(imageName);
                codeLogBean.scheme = PageFileHelper.extractUrl(imageName);
                codeLogBean.imageUrl = MssUploader.buildS3Url(PageFileHelper
                        .buildReportPath(imagePath, ModelDetector.getModelVersion(), codeLogBean.result));
            }
        } catch (Exception e) {
            // Appends to an exception that PageMonitor's reportFailure may already have stored,
            // separated by a newline.
            if (timelineBean.exception != null) {
                timelineBean.exception = timelineBean.exception + "\n" + StackTraceUtil.stackTraceToString(e);
            } else {
                timelineBean.exception = StackTraceUtil.stackTraceToString(e);
            }
        }
        // Example: onScreenshot 2000 and onStartService 2150 give 150 ms.
        codeLogBean.screenshotTime = (int)(timelineBean.onStartService - timelineBean.onScreenshot);
        // onUploadImage stays 0 when no upload ran, so detectTime is reported as 0 instead of a
        // negative value.
        if (timelineBean.onUploadImage == 0) {
            codeLogBean.detectTime = 0;
        } else {
            codeLogBean.detectTime = (int)(timelineBean.onUploadImage - timelineBean.onDetectImage);
        }
        // Both stamps are 0 when no upload ran, which gives 0.
        codeLogBean.uploadImageTime = (int)(timelineBean.onEnd - timelineBean.onUploadImage);
        codeLogBean.timelineBean = timelineBean;
        CodeLogReporter.reportDetectResult(codeLogBean);
        PageFileHelper.deleteFiles(imagePath); //处理结束后清除记录文件
    }


    private float detectImage(String imagePath, TimelineBean timelineBean, String pageType) throws Exception {
        timelineBean.onDetectImage = System.currentTimeMillis();
        float result = ModelDetector.detectImage(imagePath);
        LogUtil2.logMessage("detecting image by ml model", toString(), "imagePath", imagePath, "result", String.valueOf(result));
        // A score below 0.5 is reported as a white page, so 0.3 sends true and 0.7 sends false.
        WhitePageReporter.reportWhiteIndicator(appId, getApplicationContext(), result < 0.5f,
                pageType, timelineBean.detectDelayTime);
        return result;
    }

    private String uploadImage(String imagePath, String modelVersion, float modelResult, TimelineBean timelineBean) {
        LogUtil2.logMessage("uploading Image to mss", toString(), "imagePath", imagePath, "timelineBean", timelineBean.toString());
        // onUploadImage and onEnd bracket the upload and give uploadImageTime in onHandleIntent.
        timelineBean.onUploadImage = System.currentTimeMillis();
        String response = MssUploader.upload(imagePath, modelVersion, modelResult);
        timelineBean.onEnd = System.currentTimeMillis();
        return response;
    }
}
