/*
 * Appends each recorded view action, as one Gson JSON line, to a file in the app cache directory,
 * but only while Recorder.openRecorder is set. A single lazily created instance is shared, and
 * init must run first to set the file path.
 */
package com.meituan.android.hplus.overwatch.track.store;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;
import com.meituan.android.hplus.overwatch.track.util.FileUtil;

import java.io.File;

/**
 * 将操作记录暂存文件系统
 */
public final class FileStore implements IStore {

    private static volatile FileStore mStore;
    private String storeFilePath;


    public static FileStore getInstance() {
        if (mStore == null) {
            synchronized (FileStore.class) {
                if (mStore == null) {
                    mStore = new FileStore();
                }
            }
        }
        return mStore;
    }

    public void init(Context context) {
        if (context != null) {
            storeFilePath = context.getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "recorder.txt";
        }
    }


    @Override
    public void storeViewAction(RecordViewAction actionEntity) {
        if (Recorder.openRecorder) {
            String data = new Gson().toJson(actionEntity);
            // Until init has set the path it is null, so the write fails inside FileUtil and the
            // record is dropped without any error.
            FileUtil.write(storeFilePath, data);
        }
    }
}
