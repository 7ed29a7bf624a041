/*
 * Holds the extension handlers the chat UI looks up by type: message-click listeners and text
 * actions keyed by a short type code, plus one fragment action. Callers reach the shared instance
 * through getInstance, which builds it on first use. Each getter is a plain lookup that returns
 * null when nothing is stored for the key.
 */
package com.sankuai.xm.ui.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.action.actionInterface.FragmentAction;
import com.sankuai.xm.ui.action.actionInterface.MessageClickListener;
import com.sankuai.xm.ui.action.actionInterface.TextAction;

import java.util.HashMap;

/**
 * 注册扩展行为，用于响应处理扩展内容
 */
public class ActionRegistry {

    /**
     * Patch redirect checked at the top of most methods; when PatchProxy reports that a patch
     * applies, the call is dispatched to it and the body after the check does not run.
     */
    public static ChangeQuickRedirect quickRedirect;

    private static ActionRegistry instance;

    /**
     * The short argument of getMessageAction is boxed to Short, so lookups match by value.
     */
    private HashMap<Short, MessageClickListener> messageActions;

    private HashMap<Short, TextAction> stringActions;

    private FragmentAction fragmentAction;

    /**
     * The constructor is public, so a directly created instance gets its own empty maps, apart
     * from the one getInstance returns.
     */
    public ActionRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "09f6010e410b47265d3abe74d31f225a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "09f6010e410b47265d3abe74d31f225a");
            return;
        }
        messageActions = new HashMap<>();
        stringActions = new HashMap<>();
    }

    public static ActionRegistry getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "0fe7f7bdfb45d79aa2d3ef6727c5f244", 6917529027641081856L)) {
            return (ActionRegistry) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "0fe7f7bdfb45d79aa2d3ef6727c5f244");
        }
        // The first call builds the instance and later calls return that same object.
        if (instance == null) {
            instance = new ActionRegistry();
        }
        return instance;
    }

    public MessageClickListener getMessageAction(short type) {
        if (PatchProxy.isSupport(new Object[]{new Short(type)}, this, quickRedirect, false, "1f6bbe077ed0673fba7b6862b68f9a5e", 6917529027641081856L)) {
            return (MessageClickListener) PatchProxy.accessDispatch(new Object[]{new Short(type)}, this, quickRedirect, false, "1f6bbe077ed0673fba7b6862b68f9a5e");
        }
        // Yields null when no listener is stored under this type.
        return messageActions.get(type);
    }

    public FragmentAction getFragmentAction() {
        return this.fragmentAction;
    }

    public TextAction getStringAction(short stringType) {
        if (PatchProxy.isSupport(new Object[]{new Short(stringType)}, this, quickRedirect, false, "96f010c565075acff7497e76f3ff1ef1", 6917529027641081856L)) {
            return (TextAction) PatchProxy.accessDispatch(new Object[]{new Short(stringType)}, this, quickRedirect, false, "96f010c565075acff7497e76f3ff1ef1");
        }
        return stringActions.get(stringType);
    }
}
