/*
 * A MultiLinkMsgView whose only change is how the adapter is decorated. The supplied adapter is
 * paired with a fresh PubMultiLinkMsgAdapter, so the result also satisfies
 * IPubMultiLinkMsgAdapter. Every constructor and the override first ask PatchProxy whether
 * patchRedirect handles the call. The shorter constructors chain down to the three-argument one,
 * so its check runs before theirs.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.view.adapter.IMultiLinkMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.IPubMultiLinkMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.PubMultiLinkMsgAdapter;

public class PubMultiLinkMsgView extends MultiLinkMsgView {

    /**
     * Static and shared by every instance. Each method passes it to PatchProxy.isSupport, and only
     * when that accepts the call does accessDispatch run.
     */
    public static ChangeQuickRedirect patchRedirect;

    public PubMultiLinkMsgView(Context context) {
        // Delegating first means the dispatch check below runs only after the whole constructor
        // chain has finished, so it cannot skip construction.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5f9341a364ac6c40366f9137ad268654", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5f9341a364ac6c40366f9137ad268654");
        }
    }

    public PubMultiLinkMsgView(Context context, AttributeSet attributeSet) {
        // Passes 0 as the third argument, which reaches the superclass constructor unchanged.
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bbe5c54489417470b24267752e741e13", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bbe5c54489417470b24267752e741e13");
        }
    }

    public PubMultiLinkMsgView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c685aa3b0b9c894a0597f9839b2c189c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c685aa3b0b9c894a0597f9839b2c189c");
        }
    }

    /**
     * The return type narrows to IPubMultiLinkMsgAdapter. A new PubMultiLinkMsgAdapter is built on
     * every call, so each decoration gets its own extra adapter instead of sharing one.
     */
    @Override
    public IPubMultiLinkMsgAdapter decorateAdapter(IMultiLinkMsgAdapter adapter) {
        Object[] objArr = {adapter};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "837ec00d8e3cbd4cd645b98b0a1ea7c3", 6917529027641081856L) ? (IPubMultiLinkMsgAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "837ec00d8e3cbd4cd645b98b0a1ea7c3") : new PubMultiLinkMsgAdapterDecorator(adapter, new PubMultiLinkMsgAdapter());
    }

    /**
     * Declares no members of its own. It lets the MultiLinkMsgAdapterDecorator behaviour also be
     * typed as IPubMultiLinkMsgAdapter, with the extra adapter passed through as that type.
     */
    private final class PubMultiLinkMsgAdapterDecorator extends MultiLinkMsgAdapterDecorator implements IPubMultiLinkMsgAdapter {
        public PubMultiLinkMsgAdapterDecorator(IMultiLinkMsgAdapter baseAdapter, @NonNull IPubMultiLinkMsgAdapter extraAdapter) {
            super(baseAdapter, extraAdapter);
        }
    }
}
