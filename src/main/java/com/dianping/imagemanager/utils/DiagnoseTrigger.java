/*
 * Counts image requests and, once the count exceeds ImageConfig2's autoDiagnoseThreshold, starts
 * one run of the registered ImageDiagnoser. checkDiagnoseThreshold is the entry point for each
 * request, and startDiagnose takes a class-level lock so that only one caller sets diagnosing and
 * starts the Runnable that calls diagnose. All state is static and shared between callers.
 */
package com.dianping.imagemanager.utils;

import com.dianping.imagemanager.base.ImageConfig2;
import com.dianping.imagemanager.base.ImageDiagnoser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicInteger;

public class DiagnoseTrigger {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * While this is null, checkDiagnoseThreshold returns before counting and startDiagnose logs
     * and skips.
     */
    public static ImageDiagnoser diagnoseHelper = null;
    /**
     * Set to true only inside the lock in startDiagnose; once it is true, checkDiagnoseThreshold
     * returns before touching the counter.
     */
    private static boolean diagnosing = false;
    private static AtomicInteger requestCount = new AtomicInteger(0);

    public static void checkDiagnoseThreshold() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "c21c83138c1156bfea481ce7dbfbb0f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "c21c83138c1156bfea481ce7dbfbb0f7");
            return;
        }
        // A threshold of zero or less turns the feature off without incrementing the counter.
        if(diagnoseHelper == null || ImageConfig2.getInstance().autoDiagnoseThreshold <= 0) return;

        if(diagnosing) return;
        // With a threshold of 10, calls 1 to 10 only count, and the 11th call is the first to
        // start a diagnosis.
        int count = requestCount.incrementAndGet();
        if(count > ImageConfig2.getInstance().autoDiagnoseThreshold) {
            startDiagnose();
        }
    }

    private static void startDiagnose() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "c2dc96c01a944f875d7bf1ef502a8c3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "c2dc96c01a944f875d7bf1ef502a8c3c");
            return;
        }
        if(diagnoseHelper == null) {
            Logger2.info(DiagnoseTrigger.class, "Diagnose Helper is null, skip diagnose");
            return;
        }
        synchronized(DiagnoseTrigger.class) {
            // Checked again under the lock because several threads can pass the unlocked check in
            // checkDiagnoseThreshold at the same time; only the first to enter sets the flag and
            // starts the run.
            if(diagnosing) return;
            diagnosing = true;
            Logger2.info(DiagnoseTrigger.class, "Diagnose Helper is valid, start diagnose");
            com.sankuai.android.jarvis.b.a("pic_diagnose", new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ff98c1ba197f499b6ccbbeeb1c772d3e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ff98c1ba197f499b6ccbbeeb1c772d3e");
                return;
            }
                    // Any Exception from diagnose is discarded here, so a failed run ends without
                    // reaching the thread and diagnosing stays true.
                    try {
                        diagnoseHelper.diagnose();
                    } catch(Exception e) {
                    }
                }
            }).start();
        }
    }

}
