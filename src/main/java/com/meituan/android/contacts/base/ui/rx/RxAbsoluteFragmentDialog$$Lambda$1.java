package com.meituan.android.contacts.base.ui.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * Transformer bound to one RxAbsoluteFragmentDialog. Each call hands the upstream Observable to
 * that dialog's _lambda$avoidStateLoss$3 and returns its result.
 */
public final class RxAbsoluteFragmentDialog$$Lambda$1 implements Observable.Transformer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RxAbsoluteFragmentDialog arg$1;

    private static Observable.Transformer get$Lambda(RxAbsoluteFragmentDialog rxAbsoluteFragmentDialog) {
        Object[] objArr = {rxAbsoluteFragmentDialog};
        ChangeQuickRedirect changeQuickRedirect = RxAbsoluteFragmentDialog$$Lambda$1.changeQuickRedirect;
        // If PatchProxy reports a replacement for this method, its result is returned and the
        // construction below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e0558340bbf5dd608e33f4183939ed9a", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e0558340bbf5dd608e33f4183939ed9a");
        }
        return new RxAbsoluteFragmentDialog$$Lambda$1(rxAbsoluteFragmentDialog);
    }

    /**
     * Unless patched, this builds a new instance on every call, so each caller gets its own
     * binding to the given dialog.
     */
    public static Observable.Transformer lambdaFactory$(RxAbsoluteFragmentDialog rxAbsoluteFragmentDialog) {
        Object[] objArr = {rxAbsoluteFragmentDialog};
        ChangeQuickRedirect changeQuickRedirect = RxAbsoluteFragmentDialog$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b50480149590f962e80b4fc5e0e82b71", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b50480149590f962e80b4fc5e0e82b71");
        }
        return new RxAbsoluteFragmentDialog$$Lambda$1(rxAbsoluteFragmentDialog);
    }

    public RxAbsoluteFragmentDialog$$Lambda$1(RxAbsoluteFragmentDialog rxAbsoluteFragmentDialog) {
        this.arg$1 = rxAbsoluteFragmentDialog;
    }

    @Override
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = RxAbsoluteFragmentDialog$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "079e104fbea5ce0e6828b885c0586d19", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "079e104fbea5ce0e6828b885c0586d19");
        }
        // The argument must be an Observable, or the cast throws ClassCastException before the
        // dialog is called.
        return this.arg$1._lambda$avoidStateLoss$3((Observable) obj);
    }
}
