/*
 * Reads the first field of /proc/<pid>/statm for the current process, which is its total virtual
 * size in pages, and returns it in kilobytes. It returns -1 when the file is missing or reading or
 * parsing fails, and 0 when the file is empty.
 */
package com.meituan.crashreporter.util;

import com.meituan.crashreporter.CrashConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class VmSizeReader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getVmSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "2e18cc8c6bb1e39fdee058be9b19b81f", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "2e18cc8c6bb1e39fdee058be9b19b81f");
        }
        FileInputStream is = null;
        BufferedReader reader = null;
        try {
            // The path is built from the calling process's own pid.
            File file = new File("/proc/" + android.os.Process.myPid() + "/statm");
            if (!file.exists()) {
                return -1;
            }
            is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            // The value stays 0 if the file has no first line, so an empty file returns 0 rather
            // than -1.
            int vmSize = 0;
            if (line != null) {
                if (CrashConfig.debug) {
                    System.out.println("vmSize info: " + line);
                }
                // first statm field is in pages; converted assuming 4 KB pages
                vmSize = Integer.parseInt(line.split(" ")[0]) * 4;
            }
            return vmSize;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Failures while closing are only printed, and because finally does not return, the
            // value already chosen is kept.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }
}
