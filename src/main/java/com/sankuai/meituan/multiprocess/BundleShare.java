/*
 * Moves oversized Bundles between processes through shared memory. moveToSharedMemory marshals a
 * bundle and measures it; above SHARE_THRESHOLD it writes the bytes to a memory file and returns a
 * small bundle that holds only that file's binder under BINDER_KEY. On the receiving side,
 * restoreFromSharedMemory looks for that binder, reads the bytes back and rebuilds the bundle
 * through BundleUnmarshaller. The two methods share only BINDER_KEY and the byte format, which is
 * the Parcel form of writeBundle, so the sender's marshalling and the receiver's readBundle must
 * stay paired.
 */
package com.sankuai.meituan.multiprocess;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.memory.MemoryFileHelper;

public class BundleShare {
    /**
     * Key under which the memory-file binder travels; restoreFromSharedMemory treats any bundle
     * carrying a binder here as a shared-memory reference.
     */
    public static String BINDER_KEY = "MCBundle$Key";
    public static String TAG = "BundleTransfer";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bundle moveToSharedMemory(Bundle data) {
        // When a patch redirect is installed for this method, PatchProxy runs it instead and the
        // body below is skipped; the same guard works alike in the other methods that open with
        // it.
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "988de35e9f397576bcbb8d20eb0271d8", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "988de35e9f397576bcbb8d20eb0271d8");
        } else if (data == null) {
            return null;
        } else {
            long start = SystemClock.elapsedRealtime();
            Parcel parcel = Parcel.obtain();
            parcel.setDataPosition(0);
            parcel.writeBundle(data);
            // dataSize counts the whole marshalled form, including the bundle header. Example: an
            // 800000-byte result with the cap on passes the 3145728 check and takes the
            // shared-memory branch, 4000000 throws, and exactly 500000 stays inline because the
            // test is strictly greater.
            int bundleLen = parcel.dataSize();
            Bundle shareBundle = data;
            try {
                if (MultiProcessEnv.getConfig().isBigDataLimited() && bundleLen > BundleUnmarshaller.MAX_TRANSFER_SIZE) {
                    // The method has no throws clause, so this exception is unchecked and reaches
                    // the caller; the finally block still recycles the parcel and no cost time is
                    // logged.
                    throw new MultiProcessException("传输的数据超过了3M");
                }
                // Large payloads go through shared memory; only a binder handle is sent in the bundle
                if (bundleLen > BundleUnmarshaller.SHARE_THRESHOLD) {
                    try {
                        IBinder iBinder = MemoryFileHelper.writeMemoryFile(parcel.marshall());
                        // On a null binder or a throw, shareBundle stays the caller's original
                        // bundle, so the payload falls back to normal transfer.
                        if (iBinder == null) {
                            MPLogger.logErrorAlias(BINDER_KEY, "maybeWriteBundleToShareBuffer：写入失败");
                        } else {
                            Bundle byteBundle = new Bundle();
                            shareBundle = byteBundle;
                            byteBundle.putBinder(BINDER_KEY, iBinder);
                        }
                    } catch (Throwable e) {
                        // Logs the cause when there is one, otherwise a new Throwable carrying
                        // only the message.
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            cause = new Throwable(e.getMessage());
                        }
                        MPLogger.logErrorThrowableTag(TAG, cause);
                    }
                    // Metric value 1 marks the send side; it is sent whenever the threshold is
                    // crossed, whether or not the write succeeded.
                    MetricsData.create().addNumber("MP_BIG_DATA_SEND_RECEIVER", 1).send();
                }
            } finally {
                parcel.recycle();
            }
            MPLogger.logInfoWithTag(TAG, "cost time = " + (SystemClock.elapsedRealtime() - start));
            return shareBundle;
        }
    }

    public static Bundle restoreFromSharedMemory(Bundle data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "07d1b8f89bebae510cf1629948595dd1", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "07d1b8f89bebae510cf1629948595dd1");
        } else if (data == null) {
            return null;
        } else {
            Bundle shareBundle = data;
            IBinder iBinder = data.getBinder(BINDER_KEY);
            if (iBinder != null) {
                // Removing the key first means the returned bundle never carries the binder, even
                // when reading throws and data itself is returned.
                data.remove(BINDER_KEY);
                try {
                    byte[] bytes = MemoryFileHelper.readMemoryFile(iBinder);
                    // unmarshallBundle returns an empty Bundle for null or empty bytes, so a
                    // failed read yields an empty bundle; the check below only chooses between the
                    // error log and the receive metric, value 0.
                    shareBundle = BundleUnmarshaller.unmarshallBundle(bytes);
                    if (bytes == null || bytes.length == 0) {
                        MPLogger.logErrorAlias(BINDER_KEY, "maybeReadShareBufferToBundle：读取失败");
                    } else {
                        MetricsData.create().addNumber("MP_BIG_DATA_SEND_RECEIVER", 0).send();
                    }
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        cause = new Throwable(e.getMessage());
                    }
                    MPLogger.logErrorThrowableTag(TAG, cause);
                }
            }
            return shareBundle;
        }
    }
}
