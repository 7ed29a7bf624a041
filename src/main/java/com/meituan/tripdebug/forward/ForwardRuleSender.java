/*
 * Base class for rule sources. A subclass begins its work in start and calls forwardRules once it
 * has rules, which pairs them with the map from buildParams and passes both to the dispatcher
 * given through setDispatcher. applyParams receives maps pushed back down by the dispatcher. reset
 * does nothing here beyond the patch check, so it has no effect unless a subclass overrides it.
 */
package com.meituan.tripdebug.forward;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.bean.TravelForwardRuleBean;

import java.util.List;
import java.util.Map;

public abstract class ForwardRuleSender {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ForwardDispatcher dispatcher;

    public void setDispatcher(ForwardDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public abstract void start();

    public abstract Map<String, String> buildParams();

    public abstract void applyParams(Map<String, String> params);

    public void forwardRules(List<TravelForwardRuleBean> rules) {
        if (PatchProxy.isSupport(new Object[]{rules}, this, changeQuickRedirect, false, "7e8d877a0c582bc2bbe37bfd76e21cec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rules}, this, changeQuickRedirect, false, "7e8d877a0c582bc2bbe37bfd76e21cec");
            return;
        }
        // buildParams is called afresh on every forward, so each batch of rules carries its own
        // map.
        Map<String,String> params = buildParams();
        // setDispatcher must have run first, because the dispatcher field is used without a null
        // check.
        dispatcher.forwardRules(rules, params);
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b35923373cc17a2d840d9cecf3d4f1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b35923373cc17a2d840d9cecf3d4f1c");
            return;
        }
    }
}
