package com.meituan.android.yoda.fragment.voiceprint;

import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Stateless IEventCallback kept as one shared instance. Every call to lambdaFactory$ returns that
 * same object.
 */
public final class VoicePrintSubFragment1$$Lambda$1 implements IEventCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final VoicePrintSubFragment1$$Lambda$1 instance = new VoicePrintSubFragment1$$Lambda$1();

    public static IEventCallback lambdaFactory$() {
        return instance;
    }

    @Override
    public void onEvent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3137f4782eafa5f603719cd3b90f3b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3137f4782eafa5f603719cd3b90f3b2");
            return;
        }
        VoicePrintSubFragment1._lambda$onViewCreated$133();
    }
}
