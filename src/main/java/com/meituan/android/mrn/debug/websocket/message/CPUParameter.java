/*
 * Measures this process's CPU reading by running top once for the current pid and dividing the
 * result by the number of cores. The core count is read once in the constructor from
 * /sys/devices/system/cpu and cached in cpuCounts. Every getValue call then spawns a new top
 * process, parses the first output line that mentions the pid, and divides by that cached count.
 */
package com.meituan.android.mrn.debug.websocket.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStreamReader;

public class CPUParameter implements BasicParameter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int NUMBER_EIGHT = 8;
    private static final int NUMBER_TWELVE = 12;
    private static final int NUMBER_THREE = 3;
    /**
     * Starts at 1 and is overwritten in the constructor. getCpuCounts never returns 0, so the
     * division in getValue cannot divide by zero.
     */
    private int cpuCounts = 1;

    public CPUParameter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0276b82875726bb42c91a8245723eeb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0276b82875726bb42c91a8245723eeb");
            return;
        }
        cpuCounts = getCpuCounts();
    }

    @Override
    public String getValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e988dcde6e1d3d92d579f23430c86c95", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e988dcde6e1d3d92d579f23430c86c95");
        }
        // Stays empty when top throws, prints no line containing the pid, or that line has fewer
        // than twelve fields.
        String result = "";
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("top -n 1 -p " + android.os.Process.myPid());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Any line whose text contains the pid digits matches, and the first match ends
                // the scan. Header lines without the pid are skipped.
                if (line.contains(android.os.Process.myPid() + "")) {
                    break;
                }
            }
            if (line != null) {
                String[] items = line.trim().split("\\s+");
                if (items.length < NUMBER_TWELVE) {
                    return result;
                }
                // The cast binds before the division, so the ninth field is truncated to an int
                // and then integer-divided by the core count: 50.7 on 4 cores gives 50 / 4 = 12.
                result = String.valueOf((int) Double.parseDouble(items[NUMBER_EIGHT]) / cpuCounts);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the reader over the process output is closed whether parsing
            // returned early, finished or threw.
            CloseUtils.closeQuietly(reader);
        }
        return result;
    }

    private int getCpuCounts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad0e56950f3723f658c52d8aac844252", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad0e56950f3723f658c52d8aac844252");
        }
        // Counts entries named cpu followed only by digits, so cpu0 through cpu7 gives 8. A bare
        // name cpu also passes, because the digit loop runs zero times.
        int returnValue = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean accept(File pathName) {
                if (PatchProxy.isSupport(new Object[]{pathName}, this, changeQuickRedirect, false, "be6c95d2e26895d78675cffc7e47e1b2", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{pathName}, this, changeQuickRedirect, false, "be6c95d2e26895d78675cffc7e47e1b2");
                }
                String name = pathName.getName();
                if (name.startsWith("cpu")) {
                    for (int index = NUMBER_THREE; index < name.length(); index++) {
                        if (name.charAt(index) < '0' || name.charAt(index) > '9') {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
        }).length;
        // Falls back to 1 when no entry matches, which keeps cpuCounts usable as a divisor.
        return returnValue == 0 ? 1 : returnValue;
    }

}
