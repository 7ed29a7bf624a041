package com.meituan.android.contacts.base.ui.rx;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.functions.Func2;

/**
 * Stateless combiner, so one shared instance serves all callers.
 */
public final class RxAbsoluteFragmentDialog$$Lambda$4 implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RxAbsoluteFragmentDialog$$Lambda$4 instance = new RxAbsoluteFragmentDialog$$Lambda$4();

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ChangeQuickRedirect changeQuickRedirect = RxAbsoluteFragmentDialog$$Lambda$4.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "59594ff23f3ce1ee56d897e5bc53fdf4", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "59594ff23f3ce1ee56d897e5bc53fdf4");
        }
        // The first value is kept as is. The second must be a FragmentEvent, or the cast throws
        // ClassCastException.
        return new Pair(obj, (FragmentEvent) obj2);
    }
}
