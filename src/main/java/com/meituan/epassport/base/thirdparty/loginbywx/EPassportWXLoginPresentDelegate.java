/*
 * Gives login screens one WeChat login presenter whether or not third-party login is enabled. The
 * constructor checks the ThirdPartyHelper flag once. When the flag is set, it asks the registered
 * implementation for a presenter built from the view, the int entry value and the return Uri;
 * otherwise it uses a private presenter that ignores every call. Each public method then checks
 * PatchProxy for a replacement and otherwise forwards to that presenter, so callers never branch
 * on availability themselves.
 */
package com.meituan.epassport.base.thirdparty.loginbywx;

import android.net.Uri;

import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportWXLoginPresentDelegate implements IEPassportWXLoginPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Chosen once in the constructor and never reassigned, so later changes to ThirdPartyHelper do
     * not affect an existing delegate.
     */
    private IEPassportWXLoginPresenter presenter;


    public EPassportWXLoginPresentDelegate(IEPassportWXLoginView view,final int context,final Uri uri) {
        // When PatchProxy supplies a replacement constructor body, it runs instead, and this one
        // returns before choosing a presenter.
        if (PatchProxy.isSupport(new Object[]{view,new Integer(context),uri},this,changeQuickRedirect,false,"fb5a438d0c9c8573980c1189a65051e6",6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view,new Integer(context),uri},this,changeQuickRedirect,false,"fb5a438d0c9c8573980c1189a65051e6");
            return;
        }
        // If the flag is true but no implementation was registered, getThirdPartyInterface throws
        // IllegalStateException out of this constructor.
        if (ThirdPartyHelper.getShowThirdParty()) {
            presenter = ThirdPartyHelper.getThirdPartyInterface().getEPassportWXLoginPresenterInstance(view, context, uri);
        } else {
            presenter = new NullPresenter();
        }
    }

    @Override
    public void requestThirdPlatformToken() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"2dee1eef47111d65c6df6d280046937e",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"2dee1eef47111d65c6df6d280046937e");
            return;
        }
        presenter.requestThirdPlatformToken();
    }

    @Override
    public String getWXCode() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"059e52ee74c47504687a661a7e8e5bc5",4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"059e52ee74c47504687a661a7e8e5bc5");
        }
        // With the do-nothing presenter this returns null, so callers must allow for having no
        // code.
        return presenter.getWXCode();
    }

    @Override
    public void wxPlatformLogin(String code, String state) {
        if (PatchProxy.isSupport(new Object[]{code,state},this,changeQuickRedirect,false,"ab88b3b5dc26ae7c67c54769cca4d880",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code,state},this,changeQuickRedirect,false,"ab88b3b5dc26ae7c67c54769cca4d880");
            return;
        }
        presenter.wxPlatformLogin(code,state);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is boxed as a Byte when passed to PatchProxy: 1 for hidden and 0 for shown.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte)1 : (byte)0)},this,changeQuickRedirect,false,"cebbb8c45145581885b1127189a78aac",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte)1 : (byte)0)},this,changeQuickRedirect,false,"cebbb8c45145581885b1127189a78aac");
            return;
        }
        presenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"9a986da2f4b3c6c9c00e5c31d1f71e49",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"9a986da2f4b3c6c9c00e5c31d1f71e49");
            return;
        }
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"36e777b06471ce90ac96f130521cbb1f",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"36e777b06471ce90ac96f130521cbb1f");
            return;
        }
        presenter.onDestroy();
    }

    /**
     * Presenter used when third-party login is off: every method does nothing, and getWXCode
     * returns null.
     */
    private static class NullPresenter implements IEPassportWXLoginPresenter {
        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public void requestThirdPlatformToken() {
            return ;
        }

        @Override
        public String getWXCode() {
            return null;
        }

        @Override
        public void wxPlatformLogin(String code, String state) {
            return;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            return ;
        }


        @Override
        public void onPause() {
            // Apart from the PatchProxy check, pause and destroy do nothing here either.
            if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"34558874417d6fdab76a4c438081680f",4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"34558874417d6fdab76a4c438081680f");
                return;
            }
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"09c14ffa355819605dc9530e86205426",4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"09c14ffa355819605dc9530e86205426");
                return;
            }
        }
    }

}
