/*
 * Keeps one shared, process-wide buffer of user behaviour: click, input, touch and accelerometer
 * samples are appended while writing is enabled, and input, touch and accelerometer samples are
 * stamped relative to a page start time. includedEncryptedData turns these buffers, plus the
 * activity stack, screen info and MTGuard environment flags, into one encrypted "_token" entry on
 * a request parameter map. recordPageStartedTime should run before samples arrive; otherwise
 * relative stamps equal the absolute wall-clock time. recycle clears the buffers and drops the
 * singleton, so the next getSingleInstance call builds a fresh keeper.
 */
package com.meituan.android.yoda.model.behavior.collection;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.yoda.model.behavior.Printer;
import com.meituan.android.yoda.model.behavior.entry.AcceleratorEntry;
import com.meituan.android.yoda.model.behavior.entry.ClickEntry;
import com.meituan.android.yoda.model.behavior.entry.InputEntry;
import com.meituan.android.yoda.model.behavior.entry.TouchEntry;
import com.meituan.android.yoda.model.behavior.tool.ActivityLifecycleHookTool;
import com.meituan.android.yoda.model.behavior.tool.EncryptTool;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/***
 * 用于数据的存储和保留
 */
public class DataKeeper {

    /**
     * Volatile so that the double-checked locking in getSingleInstance never publishes a partly
     * built instance.
     */
    private static volatile DataKeeper sInstance;

    /**
     * Record methods drop samples while this is false; a snapshot or recycle turns it off.
     */
    private volatile boolean mCanWrite;
    private long mPageStartedTime = 0;
    private Storage<ClickEntry> mClickEvents;
    private Storage<InputEntry> mInputEvents;
    private Storage<TouchEntry> mTouchEvents;
    private Storage<AcceleratorEntry> mAccelerateEvents;

    public DataKeeper() {
        mCanWrite = true;
        mClickEvents = new Storage<>(15);
        mInputEvents = new Storage<>(15, true);
        mTouchEvents = new Storage<>(60);
        mAccelerateEvents = new Storage<>(60);
    }

    public static DataKeeper getSingleInstance() {
        if (sInstance == null) {
            synchronized (DataKeeper.class) {
                if (sInstance == null) {
                    sInstance = new DataKeeper();
                }
            }
        }
        return sInstance;
    }


    /**
     * A null view is recorded under the label "Empty Zone" and still passed to
     * ViewUtil.getViewIdentity.
     */
    public void recordClickEvent(View view, MotionEvent ev) {
        if (mCanWrite) {
            mClickEvents.addLast(ClickEntry.obtain(ev.getRawX(),
                    ev.getRawY(), view == null ? "Empty Zone" : view.getClass().getName(), ViewUtil.getViewIdentity(view)));
        }
    }

    /**
     * Joins the stored entries with Arrays.toString, as "[a, b]"; needEncrypt is passed through to
     * each entry's string form.
     */
    public String getClickEvents(boolean needEncrypt) {
        return Arrays.toString(mClickEvents.toStringArray(needEncrypt));
    }

    public void recordInputEvent(CharSequence key, int type) {
        if (mCanWrite) {
            mInputEvents.addLast(InputEntry.obtain(key, type, getRelativeTimeStamp()));
        }
    }

    public String getInputEvents(boolean needEncrypt) {
        return Arrays.toString(mInputEvents.toStringArray(needEncrypt));
    }

    /**
     * Adds one entry per MotionEvent; each is stamped when this loop runs, not with the event's
     * own time.
     */
    public void recordTouchEvent(List<MotionEvent> motionEvents) {
        if (mCanWrite) {
            for (MotionEvent ev : motionEvents) {
                mTouchEvents.addLast(TouchEntry.obtain(ev.getRawX(), ev.getRawY(),
                        ev.getPointerCount(), getRelativeTimeStamp()));
            }
        }
    }

    public String getTouchEvents(boolean needEncrypt) {
        return Arrays.toString(mTouchEvents.toStringArray(needEncrypt));
    }

    public void recordAcceleratorEvent(float x, float y, float z) {
        if (mCanWrite) {
            mAccelerateEvents.addLast(AcceleratorEntry.obtain(x, y, z, getRelativeTimeStamp()));
        }
    }

    public String getAcceleratorEvents(boolean needEncrypt) {
        return Arrays.toString(mAccelerateEvents.toStringArray(needEncrypt));
    }


    /**
     * Only the first call sets the start; later calls change nothing until clearPageStartedTime
     * resets it to 0.
     */
    public void recordPageStartedTime() {
        if (mPageStartedTime <= 0) {
            mPageStartedTime = System.currentTimeMillis();
        }
    }

    /**
     * For example, a start of 1000 and a current time of 4500 give 3500.
     */
    private long getRelativeTimeStamp() {
        return System.currentTimeMillis() - mPageStartedTime;
    }

    private void clearPageStartedTime() {
        mPageStartedTime = 0;
    }

    /**
     * Does nothing when the map is null or already holds "_token", so a second call keeps the
     * first token.
     */
    public void includedEncryptedData(HashMap<String, String> map) {
        if (map != null && !map.containsKey("_token")) {
            // Pauses recording so the buffers stay fixed while they are serialized below.
            mCanWrite = false;
            HashMap<String, Object> data = new HashMap<>(16);
            data.put("sT", getRelativeTimeStamp());

            Activity activity = ActivityLifecycleHookTool.getCurrentActivity();
            // A finishing activity is treated as absent, so "bI" becomes "[]".
            if (ViewUtil.isActivityFinishing(activity)) activity = null;
            data.put("bI", activity == null ?
                    "[]" : Utils.getStackActivityList(activity).toString());

            data.put("brR", ActivityLifecycleHookTool.getApplication() == null ?
                    "[]" : Printer.handleScreenInfo(ActivityLifecycleHookTool.getApplication()));
            data.put("aT", getClickEvents(true));
            data.put("kT", getInputEvents(true));
            data.put("tT", getTouchEvents(true));
            data.put("gT", getAcceleratorEvents(true));
            data.put("cts", System.currentTimeMillis());
            // Signs the map before "_token" is added, so the signature covers only the caller's
            // own entries.
            data.put("sign", EncryptTool.encrypt(map));
            try {
                // Every check runs before any put, so if one throws, none of the flags and no
                // "evD" go into the data.
                String dynamicInfo = MTGuard.getEnvCheckDyn();
                boolean isEmulator = MTGuard.isEmu();
                boolean isRoot = MTGuard.isRoot();
                boolean hasMalware = MTGuard.hasMalware();
                boolean isDarkSystem = MTGuard.isDarkSystem();
                boolean isVirtualLocation = MTGuard.isVirtualLocation();
                boolean isRemoteCall = MTGuard.isRemoteCall();
                boolean isSigCheckOK = MTGuard.isSigCheckOK();
                boolean isSandBox = MTGuard.inSandBox();
                boolean isHook = MTGuard.isHook();
                boolean isDebug = MTGuard.isDebug();
                boolean isProxy = MTGuard.isProxy();
                boolean isCameraHack = MTGuard.isCameraHack();
                data.put("isEmu", isEmulator);
                data.put("isRoot", isRoot);
                data.put("hasMalware", hasMalware);
                data.put("isDarkSystem", isDarkSystem);
                data.put("isVirtualLocation", isVirtualLocation);
                data.put("isRemoteCall", isRemoteCall);
                data.put("isSigCheckOK", isSigCheckOK);
                data.put("inSandBox", isSandBox);
                data.put("isHook", isHook);
                data.put("isDebug", isDebug);
                data.put("isProxy", isProxy);
                data.put("isCameraHack", isCameraHack);
                data.put("evD", dynamicInfo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mCanWrite = true;
            // The whole data map is serialized to JSON, then encrypted into a single string.
            map.put("_token", EncryptTool.encrypt(new JSONObject(data).toString()));
        }
    }

    public void recycle() {
        // Writing stays off; with sInstance cleared, getSingleInstance creates a new, writable
        // keeper on its next call.
        mCanWrite = false;
        mClickEvents.recycle();
        mInputEvents.recycle();
        mTouchEvents.recycle();
        clearPageStartedTime();

        sInstance = null;
    }
}
