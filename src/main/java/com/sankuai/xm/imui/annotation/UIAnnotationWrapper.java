/*
 * Forwards every IUIConfig call to a delegate that is loaded by reflection, so callers work
 * whether or not that class is present. getInstance builds the single instance under a lock and
 * calls init, which loads the delegate and initializes it. Until a delegate exists, object lookups
 * return null, method checks return false and session info is dropped. Each method first lets a
 * registered patch redirect handle the call.
 */
package com.sankuai.xm.imui.annotation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.BaseMessage2;

public class UIAnnotationWrapper implements IUIConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance shares it: only the first instance to run init loads a delegate,
     * and any other instance keeps a null delegate.
     */
    private static volatile boolean mInit;
    /**
     * Receives every forwarded call. It is null if init has not run or loading failed, so each
     * method checks it before use.
     */
    private IUIConfig mIUIConfigInstance;
    private static UIAnnotationWrapper sInstance;

    public UIAnnotationWrapper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "163bd2001dea550d9b4ff38e65315618", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "163bd2001dea550d9b4ff38e65315618");
        } else {
            mIUIConfigInstance = null;
        }
    }

    public static UIAnnotationWrapper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "82e322fa0fb853eff565064bf8d86191", 6917529027641081856L)) {
            return (UIAnnotationWrapper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "82e322fa0fb853eff565064bf8d86191");
        } else {
            // Double-checked: the locked recheck keeps racing threads from creating and
            // initializing two instances.
            if (sInstance == null) {
                synchronized (UIAnnotationWrapper.class) {
                    if (sInstance == null) {
                        sInstance = new UIAnnotationWrapper();
                        sInstance.init();
                    }
                }
            }
            return sInstance;
        }

    }

    @Override
    public void init() {
        // A registered patch redirect replaces the whole body here and returns without touching
        // the flag.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e0d9a8a37aef0ebe6bd48035028236e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e0d9a8a37aef0ebe6bd48035028236e");
            return;
        }
        if (mInit) {
            return;
        }
        // The flag is set before loading, so later init calls do not retry a failed reflective
        // load.
        mInit = true;
        mIUIConfigInstance = reflectLoadIUIConfigInstance();
        if (mIUIConfigInstance != null) {
            mIUIConfigInstance.init();
        }
    }

    @Override
    public void setCurrentSessionInfo(short cate) {
        // The short is boxed into an argument array so that the patch dispatcher receives its
        // parameters as objects.
        if (PatchProxy.isSupport(new Object[]{new Short(cate)}, this, changeQuickRedirect, false, "55161ce31cac139d59cae5dc0439639b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Short(cate)}, this, changeQuickRedirect, false, "55161ce31cac139d59cae5dc0439639b");
            return;
        }
        // Without a delegate, the session category is dropped silently rather than stored for
        // later.
        if (mIUIConfigInstance == null) {
            return;
        }
        mIUIConfigInstance.setCurrentSessionInfo(cate);
    }

    @Override
    public <T> T getUIClass(Class<?> clz) {
        if (PatchProxy.isSupport(new Object[]{clz}, this, changeQuickRedirect, false, "ed21d958e76fa18fedb5c9d14f5dd0f2", 6917529027641081856L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clz}, this, changeQuickRedirect, false, "ed21d958e76fa18fedb5c9d14f5dd0f2");
        }
        if (mIUIConfigInstance == null) {
            return null;
        }
        return mIUIConfigInstance.getUIClass(clz);
    }

    @Override
    public <T> T getUIClassByMsgType(Class<?> clz, BaseMessage2 msg) {
        if (PatchProxy.isSupport(new Object[]{clz, msg}, this, changeQuickRedirect, false, "ad5b41e8e6972a1b0fc3f65f858c5c10", 6917529027641081856L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clz, msg}, this, changeQuickRedirect, false, "ad5b41e8e6972a1b0fc3f65f858c5c10");
        }
        if (mIUIConfigInstance == null) {
            return null;
        }
        return mIUIConfigInstance.getUIClassByMsgType(clz, msg);
    }

    @Override
    public boolean isExistMethod(Class<?> clz, String methodName) {
        if (PatchProxy.isSupport(new Object[]{clz, methodName}, this, changeQuickRedirect, false, "e88fbe48648ba6adfa8e9ef53ef0b77d", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{clz, methodName}, this, changeQuickRedirect, false, "e88fbe48648ba6adfa8e9ef53ef0b77d");
        }
        // A false result can mean either that there is no delegate or that the delegate reports
        // the method as absent, and callers cannot tell these apart.
        if (mIUIConfigInstance == null) {
            return false;
        }
        return mIUIConfigInstance.isExistMethod(clz, methodName);
    }

    @Override
    public boolean isExistMethodByMsgType(Class<?> clz, String methodName, BaseMessage2 msg) {
        if (PatchProxy.isSupport(new Object[]{clz, methodName, msg}, this, changeQuickRedirect, false, "9508ed8387b47d44fbd467247d968955", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{clz, methodName, msg}, this, changeQuickRedirect, false, "9508ed8387b47d44fbd467247d968955");
        }
        if (mIUIConfigInstance == null) {
            return false;
        }
        return mIUIConfigInstance.isExistMethodByMsgType(clz, methodName, msg);
    }

    @Override
    public <T> T dealMethod(Class<?> clz, String methodName, Object... param) {
        // The varargs array goes into the dispatch array as a single element and is not spread
        // out.
        if (PatchProxy.isSupport(new Object[]{clz, methodName, param}, this, changeQuickRedirect, false, "c532900873eb4be44afdb44fb0740187", 6917529027641081856L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clz, methodName, param}, this, changeQuickRedirect, false, "c532900873eb4be44afdb44fb0740187");
        }
        if (mIUIConfigInstance == null) {
            return null;
        }
        return mIUIConfigInstance.dealMethod(clz, methodName, param);
    }

    private IUIConfig reflectLoadIUIConfigInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb770082b92c614b0971659adb1a87e5", 6917529027641081856L)) {
            return (IUIConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb770082b92c614b0971659adb1a87e5");
        }
        try {
            // Loads the implementation by its fully qualified name, so there is no compile-time
            // dependency on it. If the class is absent, forName throws and the catch returns null.
            Class<?> clz = Class.forName("com.sankuai.xm.imui.annotation.UIConfigInstance");
            if (clz == null) {
                return null;
            }
            // newInstance needs an accessible no-argument constructor. A failure there, or a cast
            // failure when the class does not implement IUIConfig, ends in the catch.
            return (IUIConfig) clz.newInstance();
        } catch (Exception e) {
            // Failures are printed and returned as null, which leaves the wrapper giving its
            // default answers.
            e.printStackTrace();
            return null;
        }
    }
}
