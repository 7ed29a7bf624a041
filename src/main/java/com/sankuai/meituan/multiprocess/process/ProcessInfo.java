/*
 * Mutable record describing one process: its name, three associated classes for UI, receiver and
 * service, and a ProcessState. Both constructors start the state at PENDING, and callers move it
 * on with setState. Every other field can be replaced through its setter, and toString reports
 * only the name and the state.
 */
package com.sankuai.meituan.multiprocess.process;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * mini app process info
 */
@Keep
public class ProcessInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String processName;
    /**
     * The three Class fields are stored as given; nothing here checks their type or whether they
     * are null.
     */
    private Class processUI;
    private Class processReceiver;
    private Class processService;
    /**
     * Lifecycle state; the only value set in this class is PENDING.
     */
    private ProcessState state;

    /**
     * The no-argument form leaves the name and all three classes null, so callers must fill them
     * through the setters.
     */
    public ProcessInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70f35b2b2b48e06e19dc4b6a465e0f68", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70f35b2b2b48e06e19dc4b6a465e0f68");
            return;
        }
        this.state = ProcessState.PENDING;
    }

    /**
     * PENDING is set before the other fields, and a patched dispatch skips all of these
     * assignments, which leaves the state null as well.
     */
    public ProcessInfo(String processName, Class processUI, Class processReceiver, Class processService) {
        Object[] objArr = {processName, processUI, processReceiver, processService};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb5cd662ba3569cc717ddf8ef4348a62", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb5cd662ba3569cc717ddf8ef4348a62");
            return;
        }
        this.state = ProcessState.PENDING;
        this.processName = processName;
        this.processUI = processUI;
        this.processReceiver = processReceiver;
        this.processService = processService;
    }

    public String getProcessName() {
        return this.processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public Class getProcessUI() {
        return this.processUI;
    }

    public void setProcessUI(Class processUI) {
        this.processUI = processUI;
    }

    public Class getProcessReceiver() {
        return this.processReceiver;
    }

    public void setProcessReceiver(Class processReceiver) {
        this.processReceiver = processReceiver;
    }

    public ProcessState getState() {
        return this.state;
    }

    public void setState(ProcessState state) {
        this.state = state;
    }

    public Class getProcessService() {
        return this.processService;
    }

    public void setProcessService(Class processService) {
        this.processService = processService;
    }

    /**
     * Builds MCProcessInfo{processName='<name>', state=<state>}; a null name prints as null
     * between the quotes, and the three classes are left out.
     */
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "705d2a15c14405343c1fe2e42f7e3412", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "705d2a15c14405343c1fe2e42f7e3412");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("MCProcessInfo{processName='");
        sb.append(this.processName);
        sb.append('\'');
        sb.append(", state=");
        sb.append(this.state);
        sb.append('}');
        return sb.toString();
    }
}
