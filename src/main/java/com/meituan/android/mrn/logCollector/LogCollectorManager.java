/*
 * Runs a single shared log-collection session that follows the activity lifecycle. start records
 * the activity, the application and the per-collector configs. onStart then creates a timestamped
 * log directory, shows a draggable upload button, builds the collectors, requests any permissions
 * they declare and starts them. Pause and resume are forwarded to every collector. On stop, each
 * collector is stopped, zip outputs are unpacked into the directory, the directory is zipped and
 * then deleted only if the archive exists, and the button is removed.
 */
package com.meituan.android.mrn.logCollector;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.android.mrn.utils.FloatViewManager;
import com.meituan.android.mrn.utils.ZipUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 管理注册的日志搜集器的开启、停止等操作。
 */
public final class LogCollectorManager extends BaseActivityLifecycleWorker {

    public static final LogCollectorManager INSTANCE = new LogCollectorManager();

    private WeakReference<Application> mApplicationWeakReference;

    private String LOG_DIRECTION = "logs/";

    private long mStartTime = -1;

    private File mLogDir = null;

    private File mZipFile = null;

    private List<ILogCollector<File>> mCollectors = null;

    private Map<String, Map<String, Object>> mCollectorConfigs;

    private FloatViewManager.FloatViewConfig mFloatViewConfig;

    public LogCollectorManager(){
    }

    public void start(Activity activity) {
        start(activity, null);
    }

    /**
     * The isStarted guard turns repeated calls into no-ops while a session runs, and a null
     * activity is ignored. configs may be null, which is what the one-argument overload passes.
     */
    public synchronized void start(Activity activity, Map<String, Map<String, Object>> configs) {
        if (!isStarted() && activity != null) {
            setCurrentActivity(activity);
            // Held weakly so this shared instance does not keep the application alive;
            // getApplication and both storage path requests read it back.
            mApplicationWeakReference = new WeakReference<>(activity.getApplication());
            mCollectorConfigs = configs;
            super.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The start time names the session's log directory and also forms the middle part of the
        // zip file name.
        mStartTime = System.currentTimeMillis();
        showUploadFloatView();
        mLogDir = CIPStorageCenter.requestExternalFilePath(mApplicationWeakReference.get(), "mrn_default", LOG_DIRECTION + mStartTime,
                CIPStorageConfig.CONFIG_NON_USER_CACHE);
        mLogDir.mkdirs();
        // Collectors are built against the directory just created, so this must come after mkdirs.
        mCollectors = LogCollectorConfigManager.getLogCollectors(mApplicationWeakReference.get(), mLogDir, mCollectorConfigs);
        // requestPermissions returns without waiting for the user, so the collectors below can
        // start before permissions are granted.
        checkPermissions();
        for(ILogCollector<File> logCollector : mCollectors) {
            logCollector.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for(ILogCollector<File> logCollector : mCollectors) {
            logCollector.stop();
            // Each collector's log is read only after that collector has been stopped.
            handleLogFile(logCollector.getLog());
        }
        mZipFile = zipLogDir();
        // The raw directory is removed only when the archive exists. If zipping fails, the files
        // stay on disk and getZipFile returns null.
        if (mZipFile != null && mZipFile.exists()) {
            FileUtil.deleteDirectory(mLogDir);
        }
        removeUploadFloatView();
        mLogDir = null;
    }

    /**
     * 处理文件：如果是zip文件，把zip解压到日志目录，并删除zip包。
     */
    private void handleLogFile(File logFile) {
        if (logFile == null || !logFile.exists()) {
            return;
        }
        // Only regular files ending in .zip are expanded and then deleted; other files and
        // directories are left where the collector wrote them.
        if (logFile.isFile() && logFile.getName().endsWith(".zip")) {
            ZipUtil.unzip(logFile, mLogDir);
            logFile.delete();
        }
    }

    /*
        获取日志压缩文件，这个方法要在LogCollectorManager停止后调用才有效
     */
    public File getZipFile(){
        return mZipFile;
    }

    private File zipLogDir(){
        String uuid = AppProvider.instance().getUUID();
        // With uuid "abc", start 1000 and end 5000 the name is "abc-1000-5000.zip". With an empty
        // uuid the prefix becomes PRODUCT_MODEL. The archive lands in logs/, beside the
        // timestamped folder rather than inside it.
        String zipName = String.format("%s-%s-%s.zip", TextUtils.isEmpty(uuid) ?Build.PRODUCT + "_" + Build.MODEL : uuid,
                mStartTime, System.currentTimeMillis());
        File destZipFile = CIPStorageCenter.requestExternalFilePath(mApplicationWeakReference.get(), "mrn_default", LOG_DIRECTION + zipName,
                CIPStorageConfig.CONFIG_NON_USER_CACHE);
        destZipFile.getParentFile().mkdirs();
        // A false result from zip becomes a null return, which the caller checks before deleting
        // the directory.
        boolean zipResult = ZipUtil.zip(mLogDir, destZipFile);
        return zipResult ? destZipFile : null;
    }

    @Override
    public void onPause() {
        super.onPause();
        for(ILogCollector<File> logCollector : mCollectors) {
            logCollector.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for(ILogCollector<File> logCollector : mCollectors) {
            logCollector.resume();
        }
    }


    @Override
    public boolean needMonitorActivityLifecycle() {
        return true;
    }

    @Override
    public Application getApplication() {
        return mApplicationWeakReference.get();
    }

    private void showUploadFloatView() {
        FloatViewManager.getInstance().register(getApplication());
        FloatViewManager.BehaviorConfig behaviorConfig = new FloatViewManager.BehaviorConfig();
        behaviorConfig.draggable = true;
        behaviorConfig.x = 100;
        behaviorConfig.y = 100;
        // The creator builds a fresh button for each activity it is given, and a tap opens the
        // LogCollectionPage debug page from that activity.
        mFloatViewConfig = new FloatViewManager.FloatViewConfig(behaviorConfig, new FloatViewManager.IViewCreator() {
            @Override
            public View onCreateView(final Activity activity) {
                Button button = new Button(activity);
                button.setText("上传日志");
                button.setTextColor(Color.GREEN);
                button.setBackgroundColor(Color.GRAY);
                button.getBackground().setAlpha(100);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MRNDebugUtils.startDebugPage(activity, "LogCollectionPage", null);
                    }
                });
                return button;
            }
        });
        FloatViewManager.getInstance().addConfig(mFloatViewConfig, getCurrentActivity());
    }

    private void removeUploadFloatView() {
        // Removes the same config object that showUploadFloatView stored, so it relies on onStart
        // having run first.
        FloatViewManager.getInstance().removeConfig(mFloatViewConfig, getCurrentActivity());
    }

    private void checkPermissions() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // A set merges duplicate permissions declared by several collectors.
        Set<String> permissionSet = new HashSet<>();
        for(ILogCollector<File> logCollector : mCollectors) {
            if (logCollector instanceof IRequsetPermission) {
                String[] permissions = ((IRequsetPermission) logCollector).getPermissions();
                if (permissions != null) {
                    permissionSet.addAll(Arrays.asList(permissions));
                }
            }
        }
        if (permissionSet.size() <= 0) {
            return;
        }
        List<String> unGrantedPermission = new ArrayList<>();
        for(String permission : permissionSet) {
            if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                unGrantedPermission.add(permission);
            }
        }
        if (unGrantedPermission.size() > 0) {
            // Only the permissions not yet granted are requested, all in one call with request
            // code 1.
            ActivityCompat.requestPermissions(activity, unGrantedPermission.toArray(new String[unGrantedPermission.size()]), 1);
        }
    }

}
