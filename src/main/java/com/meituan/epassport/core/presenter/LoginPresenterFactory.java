/*
 * Picks and builds the presenter behind each LoginMethodProvider, based on the view's mode. When
 * ParamMeasureSpec.isNeedDynamicSource(view.mode()) is true, a verification variant is chosen; any
 * other mode ends at the plain login presenter. Account and mobile presenters are built
 * reflectively by create, which needs a public constructor taking one ViewControllerOwner. The SMS
 * presenters are built directly with new and a business type of 2.
 */
package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class LoginPresenterFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LoginPresenterFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54cce1c5d27bd50d6ff67484b1205184", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54cce1c5d27bd50d6ff67484b1205184", new Class[0], void.class);
        }
    }

    /**
     * Looks up and calls clazz's public constructor whose single parameter type is
     * ViewControllerOwner. Generic arguments are erased, so a constructor declared as
     * V2LoginAccountPresenter(ViewControllerOwner<BizApiResponse<User>>) still matches. A class
     * without such a public constructor fails with NoSuchMethodException.
     */
    public static <U> U create(@NonNull Class<U> clazz, ViewControllerOwner<?> view) {
        if (PatchProxy.isSupport(new Object[]{clazz, view}, null, changeQuickRedirect, true, "79a7fc787a7d20f415a164f5ce38c69f", 4611686018427387904L, new Class[]{Class.class, ViewControllerOwner.class}, Object.class)) {
            return (U) PatchProxy.accessDispatch(new Object[]{clazz, view}, null, changeQuickRedirect, true, "79a7fc787a7d20f415a164f5ce38c69f", new Class[]{Class.class, ViewControllerOwner.class}, Object.class);
        } else {
            try {
                Constructor<U> constructor = clazz.getConstructor(ViewControllerOwner.class);
                // An exception thrown inside the presenter's own constructor arrives here wrapped
                // in InvocationTargetException.
                return constructor.newInstance(view);
            } catch (IllegalAccessException e) {
                // Each reflective failure is rethrown as an unchecked RuntimeException that names
                // the class and keeps the cause, so the produce methods declare no checked
                // exceptions.
                throw new RuntimeException("Cannot create an instance of " + clazz, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + clazz, e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + clazz, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + clazz, e);
            }
        }
    }

    /**
     * isNeedDynamicSource is tested first, so a mode for which it returns true always yields
     * V2VerificationAccountPresenter, whatever the later test would say.
     */
    public static AbsAccountPresenter produceAccountPresenter(ViewControllerOwner<?> view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "879331afee5677be86cefdc50f458e80", 4611686018427387904L, new Class[]{ViewControllerOwner.class}, AbsAccountPresenter.class)) {
            return (AbsAccountPresenter) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "879331afee5677be86cefdc50f458e80", new Class[]{ViewControllerOwner.class}, AbsAccountPresenter.class);
        } else if (ParamMeasureSpec.isNeedDynamicSource(view.mode())) {
            // 验证账号
            return create(V2VerificationAccountPresenter.class, view);
        } else if (ParamMeasureSpec.isNeedAddAccount(view.mode())) {
            // 添加账号
        }
        // 账号登录
        return create(V2LoginAccountPresenter.class, view);
    }

    /**
     * Same selection order as produceAccountPresenter: isNeedDynamicSource gives
     * V2VerificationMobilePresenter, and every other mode gives V2LoginMobilePresenter.
     */
    public static AbsMobilePresenter produceMobilePresenter(ViewControllerOwner<?> view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "1a330bc94251b6699a87344b402dbe91", 4611686018427387904L, new Class[]{ViewControllerOwner.class}, AbsMobilePresenter.class)) {
            return (AbsMobilePresenter) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "1a330bc94251b6699a87344b402dbe91", new Class[]{ViewControllerOwner.class}, AbsMobilePresenter.class);
        } else if (ParamMeasureSpec.isNeedDynamicSource(view.mode())) {
            // 验证手机号码
            return create(V2VerificationMobilePresenter.class, view);
        } else if (ParamMeasureSpec.isNeedAddAccount(view.mode())) {
            // 添加手机号码
        }
        // 手机号登录
        return create(V2LoginMobilePresenter.class, view);
    }


    /**
     * Unlike the other two, this builds its presenters directly with new and passes 2 as
     * businessType to both. The cast on the dispatch path restores the generic type that
     * accessDispatch returns as a plain object.
     */
    public static AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> produceSendSMSPresenter(ViewControllerOwner<SendSmsResult> view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "a4ef730a70205cfec9954e8075fc9101", 4611686018427387904L, new Class[]{ViewControllerOwner.class}, AbsSendSMSPresenter.class)) {
            return (AbsSendSMSPresenter<SendSmsResult, RetrieveInfo>) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "a4ef730a70205cfec9954e8075fc9101", new Class[]{ViewControllerOwner.class}, AbsSendSMSPresenter.class);
        } else if (ParamMeasureSpec.isNeedDynamicSource(view.mode())) {
            // 发送短信验证码
            return new V2VerificationSMSPresenter(view, 2);

        } else if (ParamMeasureSpec.isNeedAddAccount(view.mode())) {
            // 发送短信验证码，添加账号
        }
        // 发送短信验证码,手机号登录
        return new V2SendSMSPresenter(view, 2);
    }


}
