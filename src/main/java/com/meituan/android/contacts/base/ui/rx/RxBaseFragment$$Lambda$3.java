package com.meituan.android.contacts.base.ui.rx;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;

/**
 * Captures one source Observable and passes it, with each incoming Pair, to
 * RxBaseFragment._lambda$null$9.
 */
public final class RxBaseFragment$$Lambda$3 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Observable arg$1;

    public RxBaseFragment$$Lambda$3(Observable source) {
        this.arg$1 = source;
    }

    private static Func1 get$Lambda(Observable source) {
        Object[] args = {source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "5b6e993da8897578b30b1334d39e1fc7", 4611686018427387904L) ? (Func1) PatchProxy.accessDispatch(args, null, redirect, true, "5b6e993da8897578b30b1334d39e1fc7") : new RxBaseFragment$$Lambda$3(source);
    }

    /**
     * Builds a new object on every call, since each one captures its own source.
     */
    public static Func1 lambdaFactory$(Observable source) {
        Object[] args = {source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "37aaf881437be9f73a70a3a7ea1c0b2c", 4611686018427387904L) ? (Func1) PatchProxy.accessDispatch(args, null, redirect, true, "37aaf881437be9f73a70a3a7ea1c0b2c") : new RxBaseFragment$$Lambda$3(source);
    }

    @Override
    public Object call(Object input) {
        Object[] args = {input};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The captured source goes first and the Pair second. Input that is not a Pair fails the
        // cast.
        return PatchProxy.isSupport(args, this, redirect, false, "ad78c6d9e966569b8091b1601472dc1a", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "ad78c6d9e966569b8091b1601472dc1a") : RxBaseFragment._lambda$null$9(this.arg$1, (Pair) input);
    }
}
