/*
 * Holds the behaviour behind EpassportSDKV2 in one lazily created, process-wide instance. Hook
 * registration goes to EpassportPlugins. execCustomLogin clears the persisted user and then
 * launches the caller's activity. registerYodaPlugins gives YodaPlugins a fingerprint provider
 * that reads AccountGlobal on each request. setDevEnv changes the host and scheme in the shared
 * EPassportEnv and registers a network-environment hook with YodaPlugins.
 */
package com.meituan.epassport;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.plugins.FingerPrintHook;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class V2SdkDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Context application;
    /**
     * Volatile so that a thread that sees a non-null reference in the unlocked check also sees a
     * fully built instance.
     */
    private static volatile V2SdkDelegate sInstance;

    public V2SdkDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dda404634161b74d4a9d8ccacf7c6842", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dda404634161b74d4a9d8ccacf7c6842", new Class[0], Void.TYPE);
        }
    }

    public static V2SdkDelegate getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4c889ada5524087606bc2d818ef702f8", 4611686018427387904L, new Class[0], V2SdkDelegate.class)) {
            return (V2SdkDelegate) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4c889ada5524087606bc2d818ef702f8", new Class[0], V2SdkDelegate.class);
        }
        // Once the instance exists, this path takes no lock. The second null check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (V2SdkDelegate.class) {
            if (sInstance == null) {
                sInstance = new V2SdkDelegate();
            }
        }
        return sInstance;
    }

    public void registerLoginHook(EpassportAccountLoginHook epassportAccountLoginHook) {
        if (PatchProxy.isSupport(new Object[]{epassportAccountLoginHook}, this, changeQuickRedirect, false, "99533ad54e76a0857c639c945b6b5072", 4611686018427387904L, new Class[]{EpassportAccountLoginHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{epassportAccountLoginHook}, this, changeQuickRedirect, false, "99533ad54e76a0857c639c945b6b5072", new Class[]{EpassportAccountLoginHook.class}, Void.TYPE);
        } else if (epassportAccountLoginHook != null) {
            EpassportPlugins.getInstance().registerEpassportLoginHook(epassportAccountLoginHook);
        }
    }

    public void unregisterLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "541817fa93ec4c8173a71e1c2c3b68b1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "541817fa93ec4c8173a71e1c2c3b68b1", new Class[0], Void.TYPE);
        } else {
            EpassportPlugins.getInstance().unregisterEpassportLoginHook();
        }
    }

    public void execCustomLogin(Context context, Class<? extends FragmentActivity> targetClass, int flag) throws EpassportException {
        if (PatchProxy.isSupport(new Object[]{context, targetClass, new Integer(flag)}, this, changeQuickRedirect, false, "b1a0bf1074fdd08323b1a48f3c192721", 4611686018427387904L, new Class[]{Context.class, Class.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, targetClass, new Integer(flag)}, this, changeQuickRedirect, false, "b1a0bf1074fdd08323b1a48f3c192721", new Class[]{Context.class, Class.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (context == null) {
            // Built with a null cause and a display message, so isShow is true on the thrown
            // exception.
            throw new EpassportException(null, "context cannot be null.");
        }
        // The user is cleared before the launch, and stays cleared even if startActivity below
        // throws.
        BizPersistUtil.clearUser(context);
        Intent intent = new Intent(context, targetClass);
        // -1 means no extra intent flags
        if (flag != -1) {
            // Example: passing Intent.FLAG_ACTIVITY_NEW_TASK adds just that flag, and passing 0
            // also reaches here but adds nothing. With -1 no flag is added, so a non-activity
            // context normally needs the caller to supply NEW_TASK for Android to allow the
            // launch.
            intent.addFlags(flag);
        }
        context.startActivity(intent);
    }

    public void registerYodaPlugins() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d050a037b9d0414850949b7858fd34a7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d050a037b9d0414850949b7858fd34a7", new Class[0], Void.TYPE);
        } else {
            // The anonymous hook reads the fingerprint from AccountGlobal's account params on
            // every request, so a value set after registration is still returned.
            YodaPlugins.getInstance().registerFingerPrintHook(new FingerPrintHook() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String requestfingerPrint() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed81655bbdf4ecfc98b9053dcb2536e2", 4611686018427387904L, new Class[0], String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed81655bbdf4ecfc98b9053dcb2536e2", new Class[0], String.class);
                    }
                    return AccountGlobal.INSTANCE.getAccountParams().getFingerPrint();
                }
            });
        }
    }

    public void setDevEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24e8fab170cd34d450ff0adbe017ab23", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24e8fab170cd34d450ff0adbe017ab23", new Class[0], Void.TYPE);
            return;
        }
        // Both values go into the shared EPassportEnv singleton, not into this object. The change
        // therefore outlives this call and is seen by any code that later reads EPassportEnv.
        EPassportEnv.INSTANCE.setHost("login.test.example");
        EPassportEnv.INSTANCE.setScheme("http");
        // The registered hook returns the fixed value 3 on every call, no matter which host was
        // set above.
        YodaPlugins.getInstance().registerNetEnvHook(new NetEnvHook() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getNetEnv() {
                return 3;
            }
        });
    }
}
