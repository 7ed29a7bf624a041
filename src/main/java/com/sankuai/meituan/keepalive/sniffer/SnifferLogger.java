/*
 * Sends keep-alive telemetry to the sniffer that SnifferProxy returns, in two forms: normal()
 * events keyed by business, module and type, and smell() events that also carry a description and
 * an extra string. The convenience methods fill in defaults and forward down a chain. logKeepAlive
 * adds the business "keepalive" and ends at logNormal. logWithDefault passes a null description to
 * logWithExtra, which passes a null extra to logSmell. init sets up SnifferProxy with a context
 * and then records its own start-up event. Every method first asks PatchProxy whether to dispatch
 * the call elsewhere, and when it does, the method skips its own body.
 */
package com.sankuai.meituan.keepalive.sniffer;

import android.content.Context;

import com.meituan.android.common.sniffer.ISniffer;
import com.meituan.android.common.sniffer.SnifferProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnifferLogger {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * SnifferProxy is initialised before anything is logged, so the type_init_sdk event sent just
     * after goes through the sniffer that was just set up.
     */
    public static void init(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "0971ca792452c26a1009b1b332afb792", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "0971ca792452c26a1009b1b332afb792");
            return;
        }
        SnifferProxy.init(context);
        logKeepAlive("module_init", "type_init_sdk");
    }

    /**
     * The sniffer is looked up on every call instead of being kept in a field, so each log call
     * uses whatever sniffer SnifferProxy returns at that moment.
     */
    private static ISniffer getSniffer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "268f613adab403f57fa5574fdd60f9a7", 4611686018427387904L) ? (ISniffer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "268f613adab403f57fa5574fdd60f9a7") : SnifferProxy.getSniffer();
    }

    /**
     * The business is fixed to "keepalive". For example, logKeepAlive("module_init",
     * "type_register_push") ends up as normal("keepalive", "module_init", "type_register_push").
     */
    public static void logKeepAlive(String module, String type) {
        Object[] args = {module, type};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9002246607ac0deadc925828f91cb32d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9002246607ac0deadc925828f91cb32d");
        } else {
            logNormal("keepalive", module, type);
        }
    }

    public static void logNormal(String business, String module, String type) {
        Object[] args = {business, module, type};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e114e4463e5069afb5653710f55aa077", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e114e4463e5069afb5653710f55aa077");
        } else {
            getSniffer().normal(business, module, type);
        }
    }

    /**
     * This sends a smell event with neither a description nor an extra, so both reach smell() as
     * null.
     */
    public static void logWithDefault(String business, String module, String type) {
        Object[] args = {business, module, type};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f8bb47a6701f69bef95b7686fb982183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f8bb47a6701f69bef95b7686fb982183");
        } else {
            logWithExtra(business, module, type, null);
        }
    }

    /**
     * This passes null as the extra argument of logSmell and forwards the other four values
     * unchanged.
     */
    public static void logWithExtra(String business, String module, String type, String description) {
        Object[] args = {business, module, type, description};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "49387e420083c19cf1be5bd95a85eb75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "49387e420083c19cf1be5bd95a85eb75");
        } else {
            logSmell(business, module, type, description, null);
        }
    }

    public static void logSmell(String business, String module, String type, String description, String extra) {
        Object[] args = {business, module, type, description, extra};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9548534d44c6aa0fe85ced2b21cbb6e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9548534d44c6aa0fe85ced2b21cbb6e0");
        } else {
            getSniffer().smell(business, module, type, description, extra);
        }
    }
}
