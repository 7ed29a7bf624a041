/*
 * Turns each process lifecycle callback into a metric event with a count of 1, most of them tagged
 * with the process name and sent through MetricsData. Two callbacks also update ProcessPool after
 * the metric is sent: onBind records the pid for the process and onCreate binds it. Show and hide
 * attach scene and customKey as the identifier, while onReuse sends no metric and only writes an
 * error-level log line. ProcessManager registers one instance as its default listener.
 */
package com.sankuai.meituan.multiprocess.process;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.MPLogger;
import com.sankuai.meituan.multiprocess.MetricsData;

public class ProcessLifeCycleReporter implements ProcessLifeCycle {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The metric carries the pid value under the processName key and uses scene plus processName
     * as its identifier; ProcessPool.registerPid then stores the pid against processName.
     */
    public void onBind(String pid, String scene, String processName) {
        Object[] objArr = {pid, scene, processName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If isSupport reports a patch, the patch runs in place of the body, so neither the metric
        // nor the ProcessPool update happens.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e56ce9bed83771f035d20ea93d48ca98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e56ce9bed83771f035d20ea93d48ca98");
            return;
        }
        MetricsData.create().addNumber("MP_PROCESS_ONBIND", 1).addString("processName", pid).setIdentifier(scene, processName).send();
        ProcessPool.getInstance().registerPid(processName, pid);
    }

    /**
     * Sends MP_PROCESS_ONCREATE before asking ProcessPool to bind the process, so the metric is
     * already recorded even if bind throws.
     */
    public void onCreate(String processName) {
        Object[] objArr = {processName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba3c734f28a0de3b1d2cdbba184b2e56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba3c734f28a0de3b1d2cdbba184b2e56");
            return;
        }
        MetricsData.create().addNumber("MP_PROCESS_ONCREATE", 1).addString("processName", processName).send();
        ProcessPool.getInstance().bind(processName);
    }

    /**
     * Hide and show share the same shape: a counter of 1, a processName field, and scene with
     * customKey as the identifier.
     */
    public void onHide(String processName, String scene, String customKey) {
        Object[] objArr = {processName, scene, customKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d968df70b18a6d5ffbfc1c4d5dd9516", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d968df70b18a6d5ffbfc1c4d5dd9516");
            return;
        }
        MetricsData.create().addNumber("MP_PROCESS_ONHIDE", 1).addString("processName", processName).setIdentifier(scene, customKey).send();
    }

    /**
     * Only counts and tags the process name; ProcessPool is left untouched.
     */
    public void onInit(String processName) {
        Object[] objArr = {processName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a59125804b6a34b14d493f1485a1e66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a59125804b6a34b14d493f1485a1e66");
            return;
        }
        MetricsData.create().addNumber("MP_PROCESS_ONINIT", 1).addString("processName", processName).send();
    }

    /**
     * Sends a metric only; nothing here removes the process from ProcessPool.
     */
    public void onKill(String processName) {
        Object[] objArr = {processName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3fa91ffc003e072479229947680f59f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3fa91ffc003e072479229947680f59f");
            return;
        }
        MetricsData.create().addNumber("MP_PROCESS_ONKILL", 1).addString("processName", processName).send();
    }

    /**
     * Produces no metric; it logs 'mulprocess onReuse=<name>' at error level under the
     * IProcessLifeCycle tag.
     */
    public void onReuse(String processName) {
        Object[] objArr = {processName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a44e05804c6d75d6b6af36519172063d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a44e05804c6d75d6b6af36519172063d");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("mulprocess onReuse=");
        sb.append(processName);
        MPLogger.logErrorTagged("IProcessLifeCycle", sb.toString());
    }

    /**
     * Mirrors onHide but counts MP_PROCESS_ONSHOW.
     */
    public void onShow(String processName, String scene, String customKey) {
        Object[] objArr = {processName, scene, customKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6027a9dc03b0a08d110278f27e94ad19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6027a9dc03b0a08d110278f27e94ad19");
            return;
        }
        MetricsData.create().addNumber("MP_PROCESS_ONSHOW", 1).addString("processName", processName).setIdentifier(scene, customKey).send();
    }
}
