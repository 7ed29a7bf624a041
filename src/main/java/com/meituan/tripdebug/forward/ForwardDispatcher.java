/*
 * Routes forwarding-rule traffic between a ForwardRuleSender and a ForwardRuleFragment. start,
 * applyParams and reset pass down to the sender, while forwardRules carries rules and a parameter
 * map up to the fragment's updateData. A full pass runs start here, then the sender's start, then
 * the sender's forwardRules, then forwardRules here. Both setters must be called first, since no
 * method checks its field for null.
 */
package com.meituan.tripdebug.forward;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.bean.TravelForwardRuleBean;

import java.util.List;
import java.util.Map;

public class ForwardDispatcher {

    /**
     * Static and shared by all instances. Each method passes it to PatchProxy.isSupport, and when
     * that reports a redirect, PatchProxy.accessDispatch takes the call and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ForwardRuleFragment callback;
    private ForwardRuleSender sender;

    public void setCallback(ForwardRuleFragment callback) {
        this.callback = callback;
    }

    public void setSender(ForwardRuleSender sender) {
        this.sender = sender;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20497f1f10282df7f483512af880964a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20497f1f10282df7f483512af880964a");
            return;
        }
        sender.start();
    }

    public void forwardRules(List<TravelForwardRuleBean> rules, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{rules, params}, this, changeQuickRedirect, false, "1f351f03346b6023479e1cc348962f75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rules, params}, this, changeQuickRedirect, false, "1f351f03346b6023479e1cc348962f75");
            return;
        }
        callback.updateData(rules, params);
    }

    public void applyParams(Map<String,String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "2110944ca39d506e4fb68a51088a4e5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "2110944ca39d506e4fb68a51088a4e5c");
            return;
        }
        // Parameters travel the opposite way to forwardRules, from the caller down into the
        // sender.
        sender.applyParams(params);
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15716386f03d8f049dbd6d2ddd57cc3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15716386f03d8f049dbd6d2ddd57cc3d");
            return;
        }
        sender.reset();
    }
}
